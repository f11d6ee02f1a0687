/*
 * Top-level mode menu. Each button rebuilds the credential pair with Login_Seguridad, sets
 * datos.rafaga to mark burst or single-image mode, and opens the matching screen. The database
 * button also sets monumentsDB.bd, which mapa_monumentos_DB and menu_love_monuments clear again on
 * back. One intent field is reused, and each click overwrites its target.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class modo_captura extends AndromediacommonsActivity 
{
   Intent intent = new Intent();

  	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modo_captura);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }    
    
     public void Click_Manual(View botton) 
     {
    	// Runs first so datos.credenciales reflects the current user and pass before any later
    	// screen checks them.
    	Login_Seguridad();
    	datos.rafaga = false;
        intent.setComponent(new ComponentName(modo_captura.this,seleccion_imagen_individual.class));
        startActivity(intent);
    } 
     
     public void Click_Rafaga(View botton) 
     {
    	Login_Seguridad();
    	datos.rafaga = true;
        intent.setComponent(new ComponentName(modo_captura.this,seleccion_imagenes_rafaga.class));
        startActivity(intent);
    } 
     
     public void Click_Cargar_Rafaga(View botton) 
     {
    	Login_Seguridad();
    	datos.rafaga = true;
        intent.setComponent(new ComponentName(modo_captura.this,seleccion_rafaga.class));
        startActivity(intent);
    } 
     
     public void Click_Wiki_Love(View botton) 
     {
    	Login_Seguridad();
    	datos.rafaga = false;
    	intent.setComponent(new ComponentName(modo_captura.this,menu_love_monuments.class));
        startActivity(intent);
    } 
     public void Click_Imagenes_DB(View botton) 
     {
    	 Login_Seguridad();
    	 datos.rafaga = false;
    	 monumentsDB.bd = true;
    	 intent.setComponent(new ComponentName(modo_captura.this,obtener_coordenadas.class));
         startActivity(intent);
     }
     
	/**
	 * Splits on the first comma: "u1,p1" gives two parts, and a password may hold commas.
	 */
	private void Login_Seguridad()
	{
    	// The joined text always holds a comma, so the result always has two entries. A positive
    	// limit keeps a trailing empty part, so "u1," gives "u1" and "", which
    	// mensaje_campos_obligatorios reports as an empty password.
    	datos.credenciales =(user + "," + pass).split(",", 2);
	}
	
	 @Override
	public void onBackPressed()
	{	    	 
       	// Back opens the main activity instead of running the default back action.
       	intent.setComponent(new ComponentName(modo_captura.this,AndromediacommonsActivity.class));
    	startActivity(intent);
	}
    
}
