/*
 * Lists five help topics in a ListView. Tapping one copies the matching string resource into the
 * inherited texto_informativo field and opens mensaje_informacion, which displays it. The intent
 * is built once in onCreate and reused for every tap.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class menu_informacion extends AndromediacommonsActivity 
{
	ListView lv;
 	final Intent intent = new Intent();
 	
 	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.layout_menu_informacion);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The order here must match the switch cases below: position 0 is the first title,
		// position 4 the last.
		final String[] nombres = {  "Requisitos Aplicación",
									"Información Importante",
									"Advertencias",
									"Datos Desarrollador",
									"WikiLove Monuments"};
		
		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, nombres);
		lv = (ListView) findViewById(R.id.lista_informacion);
		lv.setAdapter(adaptador);
		intent.setComponent(new ComponentName(menu_informacion.this,mensaje_informacion.class));
		
		//Evento Click sobre menu
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() 
		{
			   @Override
				public void onItemClick(AdapterView<?> parent, View v, int posicion, long id)
				{
			   		// posicion is the tapped row's index in nombres; only 0 to 4 exist, so every
			   		// tap sets a text.
			   		switch(posicion)
			   		{
			   			case 0:
			   				texto_informativo = getString(R.string.txt_requititos);
			   				break;
			   			case 1:
			   				texto_informativo = getString(R.string.txt_info_importante);
			   				break;
			   			case 2:
			   				texto_informativo = getString(R.string.txt_advertencia);
			   				break;
			   			case 3:
			   				texto_informativo = getString(R.string.txt_desarrollador);
			   				break;
			   			case 4:
			   				texto_informativo = getString(R.string.txt_wlm);
			   				break;
			   		}
			   		// Started after the switch so mensaje_informacion reads the text just stored.
			   		startActivity(intent);	
		       }
		 });
    }    
}
