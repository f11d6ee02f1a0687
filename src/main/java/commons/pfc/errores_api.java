/*
 * Shows the error message left in usuario.ERROR by a failed login and returns to the login screen
 * when back is pressed.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class errores_api extends AndromediacommonsActivity {

	@Override
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.layout_errores_api);
		
		final TextView lblerror =  (TextView)findViewById(R.id.lblerror);
		lblerror.setText(usuario.ERROR);
    }
    
    /**
     * finish() is called before startActivity so this error screen is removed from the back stack
     * once login reopens.
     */
    public void Click_Atras(View botton) throws Exception {
    	Intent intent = new Intent();
        intent.setComponent(new ComponentName(this,login.class));
        finish();
        startActivity(intent);
    }
}
