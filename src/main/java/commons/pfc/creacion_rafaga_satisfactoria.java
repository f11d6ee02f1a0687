package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

public class creacion_rafaga_satisfactoria extends AndromediacommonsActivity{

    /** Called when the activity is first created. */ 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate first shows layout_portada and wires its login button. This call then
        // replaces that view with this screen's layout.
        setContentView(R.layout.layout_creacion_rafaga_satisfactoria);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    
	/**
	 * Evento onClick que vuelve a la pantalla de modo de captura
	 * @param boton
	 */
	public void Click_Menu_Principal(View boton){
		Intent intent=new Intent();
		intent.setComponent(new ComponentName(this, modo_captura.class));
		startActivity(intent);
	}
}
