package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;

/**
 * Lists the saved bursts found in the app files folder and sends the chosen one to subir.
 */
public class seleccion_rafaga extends AndromediacommonsActivity
{
	final Intent intent = new Intent();
	
	ListView lv;
	
	// Se ejecuta este metodo cuando se accede a la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setContentView (R.layout.layout_seleccion_rafaga);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		File files = Environment.getDataDirectory();
		String ruta=files.getAbsolutePath();
		
		// getDataDirectory is normally "/data", giving "/data/data/commons.pfc/files".
		ruta=ruta+"/data/commons.pfc/files";
		datos.path_rafaga= ruta + '/';
		File f = new File(ruta);
		
		String nombre="";
		String nombre_valido="";

			
		// Se comprueba si la ruta existe
		if(f.exists())
		{
			File[] ficheros = f.listFiles();
			int x=0,longitud;
			String[] nombre_ficheros;
			
			longitud=ficheros.length;
			
			// With fewer than two files, no burst list is shown and mensaje_campos_obligatorios is
			// opened.
			if(longitud>=2)
			{
				for (;x< ficheros.length; x++)
				{ 
					// The credentials file is skipped. Only names containing "Rafaga" are kept,
					// each followed by "@@@" for the split below.
					if(!ficheros[x].getName().contains("credenciales_commons"))
					{
						nombre=ficheros[x].getName()+"@@@";
					
						if(nombre.contains("Rafaga"))
						{
							nombre_valido=nombre_valido+nombre;
						}
					}
				
				}// Fin del for para descender por los ficheros de la ruta
				
				// If no name matched, nombre_valido is empty and the split returns a single empty
				// element.
				nombre_ficheros=nombre_valido.split("@@@");
				
				if(nombre_ficheros.length==1 && nombre_ficheros[0]=="")
				{
					// Salida a la actividad correspondiente
					intent . setComponent (new ComponentName( this , mensaje_campos_obligatorios.class ));
					startActivity(intent);
				}
				else
				{
					// Se fija el adaptador con los nombres de las rafagas almacenadas
					ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nombre_ficheros);
					
					// Se recoge del layout la lista y se le asigna el adaptador
					 lv=(ListView)findViewById(R.id.lista_rafagas);
					 lv.setAdapter(adaptador);

					
					// Salida a la actividad correspondiente
					intent . setComponent (new ComponentName( this , subir.class ));
					
					// Esperamos a que el usuario seleccione un item
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
					 {
					     @Override
					      public void onItemClick(AdapterView<?> parent,
					          View v, int posicion, long id) 
					     {
					    	 // The list item text is the stored file name, which subir reads from
					    	 // datos.nombre_rafaga.
					    	 datos.nombre_rafaga= (String) lv.getItemAtPosition(posicion);
					    	 startActivity(intent);
					      }
				
					});
				}
			}
			else
			{
				// Salida a la actividad correspondiente
				intent . setComponent (new ComponentName( this , mensaje_campos_obligatorios.class ));
				startActivity(intent);
			}

		}
		
	}// Fin del metodo onCreate
	
//############################################################################
	
	@Override
	public void onBackPressed() 
	{
		datos.rafaga = false;
		
		datos.uri = "";
		datos.path = "";
		datos.nom_imagen = "";
		
		// Salida a la actividad correspondiente
		intent . setComponent (new ComponentName( this , modo_captura.class ));
		startActivity(intent);
	    
	}// Fin del metodo onBackPressed
	
//############################################################################
    
}// Fin de la clase seleccion_rafaga
