/*
 * Displays the help text that menu_informacion stored in the inherited texto_informativo field
 * before opening this screen. Its two buttons lead back to that menu or to the main activity.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class mensaje_informacion extends AndromediacommonsActivity 
{
	  //Clases
		private Intent intent = new Intent();

 	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_mensaje_informacion);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     
        TextView t = (TextView)findViewById(R.id.txtmensaje_informativo);
        // texto_informativo has to be set before this screen starts, which menu_informacion does
        // in its click handler.
        t.setText(texto_informativo);
    }    
    
     public void Click__Atras(View botton) 
     {
        intent.setComponent(new ComponentName(mensaje_informacion.this,menu_informacion.class));
        startActivity(intent);
    } 
     
     public void Click__Principal(View botton) 
     {
        intent.setComponent(new ComponentName(mensaje_informacion.this,AndromediacommonsActivity.class));
        startActivity(intent);
    } 
}
