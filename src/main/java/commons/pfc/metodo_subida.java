/*
 * Lets the user choose how an image is uploaded and records the choice in datos.subida_manual.
 * Manual upload goes to licencias. Semi-automatic upload goes either to coordinate entry or
 * straight to upload, depending on datos.wikimonuments.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class metodo_subida extends AndromediacommonsActivity 
{
	  //Clases
		private Intent intent = new Intent();
		
 	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_metodo_subida);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }    
    
     public void Click_Manual(View botton) 
     {
    	datos.subida_manual = true;
        intent.setComponent(new ComponentName(metodo_subida.this,licencias.class));
        startActivity(intent);
    } 
     
     public void Click_Semi(View botton) 
     {
    	datos.subida_manual = false;
    	//Sin consulta wiki, se pasa a introducir coordenadas
    	if (!datos.wikimonuments)
    			intent.setComponent(new ComponentName(metodo_subida.this,obtener_coordenadas.class));
    	else
    	// Directamente Sube cargando los datos de la pestaña anterior
    	{
    		// The selected monument's coordinates in datos_monumento replace the ones in datos, so
    		// subir uses the monument's position without asking.
    		datos.latitud = datos_monumento.lat;
    		datos.longitud = datos_monumento.lon;
    		intent.setComponent(new ComponentName(metodo_subida.this,subir.class));
    	}
        startActivity(intent);
    } 
}
