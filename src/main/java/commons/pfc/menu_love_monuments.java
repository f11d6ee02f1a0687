/*
 * Entry menu for the monuments flow. Each button sets one or more mode flags on the shared datos
 * object and then opens obtener_coordenadas, so later screens can read those flags. The contest
 * button is visible only in one month, and pressing back resets datos and returns to modo_captura.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.Calendar;

public class menu_love_monuments extends AndromediacommonsActivity 
{
	final Intent intent = new Intent();
	
 	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        setContentView(R.layout.layout_menu_love_monuments);
        Inicializar();
    }
 	
 	private void Inicializar()
 	{
 		Calendar calendario = Calendar.getInstance();
 		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; the contest button is shown
 		// only when this is 9, September.
 		int mes = calendario.get(Calendar.MONTH)+1;
 		Button bt =(Button)findViewById(R.id.btconcurso);
 		if (mes != 9)
 			bt.setVisibility(View.INVISIBLE);
 		else
 			bt.setVisibility(View.VISIBLE);
 	}
 	
	public void Click_Descargar_Monumentos(View botton) 
	{
		// wikimonuments also changes metodo_subida.Click_Semi and the empty-database case in
		// mapa_monumentos_DB.
		datos.wikimonuments = true;
		intent.setComponent(new ComponentName(menu_love_monuments.this,obtener_coordenadas.class));
		startActivity(intent);
    } 
	public void Click_Cargar_Mapa(View bottom)
	{
		datos.mapa = true;
		 intent.setComponent(new ComponentName(menu_love_monuments.this,obtener_coordenadas.class));
		 startActivity(intent);
	}
	public void Click_Concurso(View bottom)
	{
		// Contest mode also sets wikimonuments, so it follows the same path as downloading
		// monuments.
		datos.concurso = true;
		datos.wikimonuments = true;
		 intent.setComponent(new ComponentName(menu_love_monuments.this,obtener_coordenadas.class));
		 startActivity(intent);
	}
	
	 @Override
		public void onBackPressed()
		{	    	 
	       	Intent intent = new Intent();
	       	// The buttons never clear their flags themselves; leaving this menu clears the
	       	// database flag and calls datos.ReiniciarDatos before returning to modo_captura.
	       	monumentsDB.bd = false;
	    	datos.ReiniciarDatos();
	    	intent.setComponent(new ComponentName(menu_love_monuments.this,modo_captura.class));
		  	startActivity(intent);
		}
}
