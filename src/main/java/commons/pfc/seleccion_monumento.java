/*
 * Lists the monuments held in lista_imagenes with their distance cut to whole metres; tapping one
 * stores it in datos_monumento and opens the camera. When the capture returns, the photo's URI,
 * file path and name go into the shared datos object and imagen_camara starts. Any failure there
 * acts like Back, which clears the monument state and returns to menu_love_monuments.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class seleccion_monumento extends AndromediacommonsActivity
{
	final Intent intent = new Intent();
	
	ListView lv;
	String nom_monumento;
	private String name="";
	
	// Se ejecuta este metodo cuando se accede a la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setContentView (R.layout.layout_seleccion_lista_monumentos );
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
		// Salida a la actividad correspondiente
        intent . setComponent (new ComponentName( this , imagen_camara.class ));
		
        inicializar();
		
	}// Fin del metodo onCreate
	
	
	private void inicializar() 
	{
		// Each entry ends with "XXX" so the split below yields one row per monument; with no
		// monuments the text is empty and the split gives a single empty string.
		StringBuilder aux=new StringBuilder();
        
		for(int i=0;i<lista_imagenes.size();i++)
		{
			aux.append(lista_imagenes.get(i).nom_monumento + '\n' + "Distancia: " + Truncar_Decimales(lista_imagenes.get(i).distancia) 
					+ " m." + "XXX");
		}
		
		String[]monumentos=aux.toString().split("XXX");
		// Only the empty-list case reaches here with an empty first row, so the row becomes a
		// message instead of a monument.
		if(monumentos[0].equals(""))
		{
			monumentos[0]="No existen monumentos\nPruebe con otra distancia";
		}
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, monumentos);
		
		 lv=(ListView)findViewById(R.id.lista_listados_imagen);
		 lv.setAdapter(adaptador);

		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		 {
		     @Override
		      public void onItemClick(AdapterView<?> parent,
		          View v, int posicion, long id) 
		     {
		    	 // The message row of an empty list has no monument behind it.
		    	 if (lista_imagenes.isEmpty()) return;
		    	 nom_monumento= (String) lv.getItemAtPosition(posicion);
		    	 // Row positions match lista_imagenes indices because the rows were built in list
		    	 // order.
		    	 datos_monumento=lista_imagenes.get(posicion);
		    	 Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    	 // Request code 1 is not checked in onActivityResult, which handles every result
		    	 // the same way.
		    	 seleccion_monumento.this.startActivityForResult(i, 1);
		      }
		});
	}// Fin del metodo inicializar
	
	private String Truncar_Decimales(String distancia) 
	{
		String auxiliar;
		int punto;
		// Strips quotes and keeps the text before the first dot, e.g. "\"152.73\"" gives "152";
		// the value is expected to contain a dot.
		auxiliar=distancia.replace("\"", "");
		punto=auxiliar.indexOf(".");
		auxiliar=auxiliar.substring(0, punto);
		
		return auxiliar;
	}


	@Override
	public void onBackPressed() 
	{
		datos.wikimonuments = false;
		datos.distancia_seleccionada = false;
		usuario.monumentos.clear();
		lista_imagenes.clear();
		Intent intent = new Intent();
		
		intent . setComponent (new ComponentName( this , menu_love_monuments.class ));
		startActivity(intent);
	      
	}// Fin del metodo onBackPressed
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		try
	    {
			// The path is first set to empty, so a failure before getPath returns leaves no
			// earlier path behind.
			datos.path = name;
			Uri uri = data.getData();
			datos.uri = uri.toString();
			datos.path = getPath(uri);
			datos.nom_imagen = datos.Nombre_Imagen(datos.path);
			
			// Salida a la actividad correspondiente
			intent . setComponent (new ComponentName( this , imagen_camara.class ));
			startActivity(intent);
			
		}
		catch (Exception e) 
		{
			// A cancelled capture can return null data, which lands here and leaves the screen.
			onBackPressed(); 
		}
	}// Fin del metodo onActivityResult

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		 outState.putString("foto",datos.path);

	}// Fin del metodo onSaveInstanceState

	private String getPath(Uri uri) 
	{
		String[] projection = { MediaStore.Images.Media.DATA };
		// Reads the file path from the MediaStore DATA column of the first row the URI returns.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	    
	}// Fin del metodo getPath
}// Fin de la clase seleccion_monumento
