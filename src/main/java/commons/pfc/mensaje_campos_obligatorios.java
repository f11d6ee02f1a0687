/*
 * Shows one warning chosen from the shared datos state and sends the user back to the screen that
 * can correct it. onCreate and Click_Atras test the conditions in the same order. They check the
 * empty database (exist_db false) first, then burst mode (rafaga), then the credentials built by
 * modo_captura, and last the image title and description. Click_Atras resets the flag behind the
 * empty-database and burst messages so the next pass does not land here for the same reason.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class mensaje_campos_obligatorios extends AndromediacommonsActivity
{
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        setContentView(R.layout.mensaje_campos_obligatorios);
        
        // Starts empty so the title and description checks below can append to it.
        String mensaje_mostrar = "";
        TextView mensaje = ((TextView)findViewById(R.id.mensaje));
        
        // An empty database takes precedence over every other check; mapa_monumentos_DB clears
        // exist_db before opening this screen.
        if (!datos.exist_db)
        {
            mensaje_mostrar = "La base de datos no contiene información";
            mensaje.setText(mensaje_mostrar);
        }
        else    if (datos.rafaga)
        		{
            		mensaje_mostrar = "No existen rafagas de imagenes guardadas";
                    mensaje.setText(mensaje_mostrar);
        		}
        	else
		       	{
		        	// Fewer than two entries means the user/password pair was not split into both
		        	// parts.
		        	if (datos.credenciales.length < 2) 
		        	{        
		        		if (datos.credenciales.length == 1)
		        		{
		        			mensaje_mostrar = "- El password de usuario no puede estar vacio.\n"; 	
		        			mensaje.setText(mensaje_mostrar);
		        		}
		        		else
		        			if (datos.credenciales.length == 2 && datos.credenciales[0].length() < 1 )
		        			{
		        				mensaje_mostrar = "- El nombre de usuario no puede estar vacio.\n";        		
		    		        	mensaje.setText(mensaje_mostrar);
		        			}	
		        			else
		        			{
		        				mensaje_mostrar = "- El nombre de usuario no puede estar vacio.\n\n"; 
		        			    mensaje_mostrar = mensaje_mostrar + "- El password de usuario no puede estar vacio.\n\n"; 
		        			    mensaje.setText(mensaje_mostrar);
		        			}
		       	 	}
		 	    	else
			 	    	if (datos.credenciales.length == 2)
				 	    	if (datos.credenciales[0].length() < 1 && datos.credenciales[1].length() < 1) 
					        {
					        	mensaje_mostrar = "- El nombre de usuario no puede estar vacio.\n"; 	
					        	mensaje.setText(mensaje_mostrar);
					        }
					        else
					        	if (datos.credenciales[0].length() > 1 && datos.credenciales[1].length() < 1) 
					            {
					            	mensaje_mostrar = "El password de usuario no puede estar vacio."; 
					            	mensaje.setText(mensaje_mostrar);
					            }
					            else
					            	if (datos.credenciales[0].length() < 1) 
					                {
					                	mensaje_mostrar = "- El nombre de usuario no puede estar vacio."; 
					                	mensaje.setText(mensaje_mostrar);
					                }
					                else
					                {
					                	// Reached when the username is non-empty and none of the
					                	// credential checks above matched. The four checks below
					                	// are independent, so several messages can be shown
					                	// together.
					                	if (datos.nom_imagen == "-1") {
					            	    mensaje_mostrar = "El título de la imagen no puede estar vacío.\n\n"; 
					            	    mensaje.setText(mensaje_mostrar);
					            	    }
					            	    
					            	    // Example: a 6-character title and a 30-character
					            	    // description produce only the title message.
					            	    if (datos.nom_imagen.length() < 10) {
					            	    mensaje_mostrar = mensaje_mostrar + "El titulo de la imagen tiene que tener un mínimo de 10 caracteres.\n\n"; 
					            	    mensaje.setText(mensaje_mostrar);
					            	    }
					            	    
					            	    if (datos.descripcion == "-1") {
					            	    mensaje_mostrar = mensaje_mostrar + "La descripción de la imagen no puede estar vacía.\n\n"; 
					            	    mensaje.setText(mensaje_mostrar);
					            	    }
					            	    
					            	    if (datos.descripcion.length() < 25) {
					            	    mensaje_mostrar = mensaje_mostrar + "La descripción de la imagen tiene que tener un mínimo de 25 caracteres.\n"; 
					            	    mensaje.setText(mensaje_mostrar);
					            	    }
					                }     
        }
    }
	
	public void Click_Atras(View botton)
	 {
		Intent intent = new Intent();
		// Same precedence as onCreate, so the back target matches the message that was shown.
		if (!datos.exist_db)
		{
			// Clears the database-browsing flag set by modo_captura.Click_Imagenes_DB before going
			// back there.
			monumentsDB.bd = false;
			datos.exist_db = false;
			intent.setComponent(new ComponentName(mensaje_campos_obligatorios.this,modo_captura.class));
		}
		else
			if (datos.rafaga)
			{
				// Burst mode is switched off so modo_captura starts from a fresh choice.
				datos.rafaga = false;
				intent.setComponent(new ComponentName(mensaje_campos_obligatorios.this,modo_captura.class));
			}
			else
				if (datos.credenciales.length == 2 && (datos.credenciales[0].length() < 1 || datos.credenciales[1].length() < 1))
				  	intent.setComponent(new ComponentName(mensaje_campos_obligatorios.this,login.class));
				else
					if (datos.credenciales.length < 2)
						intent.setComponent(new ComponentName(mensaje_campos_obligatorios.this,login.class));
					else
						intent.setComponent(new ComponentName(mensaje_campos_obligatorios.this,datos_imagen.class));		
		startActivity(intent); 
	 }
}
