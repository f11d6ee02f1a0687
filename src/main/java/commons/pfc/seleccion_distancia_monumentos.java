package commons.pfc;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Lets the user pick a search radius, loads the nearby monuments that have no image, then opens
 * the list or the map.
 */
public class seleccion_distancia_monumentos extends AndromediacommonsActivity {

	ListView lv;
	Intent intent_lista=new Intent();
	Intent intent_mapa=new Intent();
	ProgressDialog progressBarMonumentes;
	int progressBarStatus;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setContentView(R.layout.layout_seleccion_distancia_monumentos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        inicializar();
    }

	private void inicializar() {
		
		 // These strings are passed verbatim as the radius parameter.
		 String distancias[] = "100,200,300,400,500,1000,1500,2000,2500,3000,6000".split(",");
		 
		 intent_lista.setComponent(new ComponentName(this,seleccion_monumento.class));
		 intent_mapa.setComponent(new ComponentName(this,mapa_monumentos.class));
		 
		 ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, distancias);       
		 lv = (ListView) findViewById(R.id.lista_distancias);
		 lv.setAdapter(adaptador);
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, final View v, int posicion, long id) {
	            	 
	            	datos.distancia= (String) lv.getItemAtPosition(posicion);
	            	
	            	String texto=getString(R.string.txt_progressbar_distancia);
	            	 
	            	// Progreso de la carga de datos
	            	progressBarMonumentes = new ProgressDialog(v.getContext());
	     			// Not cancelable: the list stays on screen, so no second search can start while
	     			// this one loads into the shared lists.
	     			progressBarMonumentes.setCancelable(false);
	     			progressBarMonumentes.setMessage(texto+"...");
	     			progressBarMonumentes.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	     			progressBarMonumentes.setProgress(0);
	     			progressBarMonumentes.setMax(100);
	     			progressBarMonumentes.show();

	     			progressBarStatus=0;
	     			
	     			// Se inicia la hebra de la aplicación para que no se bloquee el programa
	     			
	     			new Thread(new Runnable() {  
	     		 		public void run() {  
	     		 		  // Obtener_Lista_Monumentos returns 100 only when it finishes. If it
	     		 		  // throws, the dialog closes and this screen stays, so another distance
	     		 		  // can be chosen.
	     		 		  if (progressBarStatus < 100) {  
	     		 		    try {
	     		 		    	progressBarStatus=Obtener_Lista_Monumentos();
	     		 		    } catch (Exception e) {  
	     		 		      e.printStackTrace();  
	     		 		    }  
	     		 		  }  
	     		 		  // Close dialog  
	     		 		  progressBarMonumentes.dismiss();  
	     		 		  // Monument list loaded
	     		 		  if (progressBarStatus >= 100) {  
	     		 		   if(datos.wikimonuments){
	     		 			   datos.distancia_seleccionada=true;
	     		 			   startActivity(intent_lista);
	     		 		   }
	     		 		   else{
	     		 			   startActivity(intent_mapa);
	     		 		   }
	     		 		  }  
	     		 		}  
	     		 	  }).start();  
	     		 	

	            }
		 });
		 
	 }
	 
	 private int Obtener_Lista_Monumentos() throws Exception{
		 
		 String url_wikilove;
			
			// The two URLs differ only in the srimage= parameter; both ask for up to 100000
			// results.
			if (datos.concurso)
				url_wikilove = "http://toolserver.org/~erfgoed/api/api.php?action=search&coord="+datos.latitud+","+datos.longitud+"&radius="+datos.distancia+"&format=xml&limit=100000";
				
			else
				url_wikilove = "http://toolserver.org/~erfgoed/api/api.php?action=search&coord="+datos.latitud+","+datos.longitud+"&radius="+datos.distancia+"&srimage=&format=xml&limit=100000";
				
	        
	        // Each search starts from empty lists, so a search that failed leaves nothing behind.
	        usuario.monumentos = new Vector<>();
	        
	        usuario.love(url_wikilove);       
	         
	        lista_imagenes = new ArrayList<datos_imagen_wiki_love>();
	        
	        int i;
	 		String[] texto;
	 		datos_imagen_wiki_love d_img;
	         
	         for (i=0; i<usuario.monumentos.size();i++) {
	 			// Element 0 is the text before the first "<monument ", hence j starts at 1.
	 			texto = usuario.monumentos.elementAt(i).split("<monument ");
	 			for (int j=1; j<texto.length; j++){
	 				// Each field is the text between its own name and the start of the next
	 				// attribute name, so this depends on the attribute order in the response. A
	 				// missing attribute throws ArrayIndexOutOfBoundsException, which ends the
	 				// search in run.
	 				String[] BIC = texto[j].split("id=")[1].split("adm0");
	 				String[] municipio = texto[j].split("municipality=")[1].split("lat");
	 				String[] latitud = texto[j].split("lat=")[1].split("lon");
	 				String[] longitud = texto[j].split("lon=")[1].split("image");
	 				String[] imagen = texto[j].split("image=")[1].split("source");
	 				String[] lista = texto[j].split("title=")[1].split("&amp");
	 				String[] aux =texto[j].split("dist=");
	 				// Everything after "dist=" except its last two characters.
	 				String distancia = aux[1].substring(0, aux[1].length()-2);
	 				String[] monumento = texto[j].split("name=")[1].split("address");
	 				String[] dominio = texto[j].split("source=\"https://")[1].split("/w/index");
	 				 
	 				// Solo se añaden a la lista los monumentos que aún no tienen imagen.
	 				if(imagen[0].length()<=4){
	 					d_img = new datos_imagen_wiki_love();
	 					// A distance shorter than 3 characters is stored as "0".
	 					if(distancia.length()<3)
	 						distancia="0";
	 					
	 					d_img.distancia = distancia;
	 					// Drops the first and last character of the slice.
	 					d_img.lat = latitud[0].substring(1, latitud[0].length()-1);
	 					d_img.lista = lista[0];
	 					d_img.lon = longitud[0].substring(1, longitud[0].length()-1);
	 					d_img.municipio = municipio[0];
	 					d_img.nom_imagen = imagen[0];
	 					d_img.BIC = BIC[0];
	 					d_img.nom_monumento = monumento[0];
	 					d_img.dominio = dominio[0];
	 					lista_imagenes.add(d_img);
	 				}
	 			}
	         }
		 
		 // This is the only result, so run opens the next screen only when a full pass completes.
		 return 100;
		 
		 
	 }
	 
	 public void onBackPressed(){
	        
	        Intent intent=new Intent();
	        
	        // Both lists are cleared so a new search does not append to old results.
	        usuario.monumentos=null;
	        lista_imagenes=null;
	        datos.ReiniciarDatos();
			intent.setComponent(new ComponentName(this,modo_captura.class));
	        startActivity(intent);


		}
 
}
