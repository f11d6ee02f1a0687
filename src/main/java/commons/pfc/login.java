/*
 * Signs the user in from the username and password fields. A click shows a spinner and runs the
 * check on a background thread. The fields are joined with a comma, split and validated, and
 * complete input goes to usuario.login. Success stores the pair in user and pass, saves the joined
 * string in the private file credenciales_commons and opens the capture screen. A rejected login
 * opens the API error screen, and blank input opens the required-fields message; each outcome
 * dismisses the spinner and finishes this activity.
 */
package commons.pfc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.security.auth.login.LoginException;

public class login extends AndromediacommonsActivity {

	private Button btAccederlogin;
	
	private ProgressDialog progressBarcredenciales;

	private int progressBarStatus = 0;
	
	@Override 
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.layout_login);
    	inicializar();
	}
	
	public void inicializar(){
		btAccederlogin = (Button)findViewById(R.id.btAcceder_login);
		btAccederlogin.setOnClickListener( new View.OnClickListener(){
				@Override
				//Método que comprueba si las credenciales son correctas
				public void onClick(final View v) {
					 String texto = getString(R.string.txt_progressbar_login);

					 progressBarcredenciales = new ProgressDialog(v.getContext());
					 progressBarcredenciales.setCancelable(true);
					 progressBarcredenciales.setMessage(texto + "...");
					 progressBarcredenciales.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					 progressBarcredenciales.setProgress(0);
					 progressBarcredenciales.setMax(100);
					 progressBarcredenciales.show();
					 // This is reset on every click so the thread's check below always lets
					 // Click_Login run; Click_Login's return sets it to 100.
					 progressBarStatus = 0;
					   
					 // Se intenta una vez: si falla se cierra la barra y se puede volver a pulsar
					 new Thread(new Runnable() {
					    public void run() {
					     if (progressBarStatus < 100) {
					       try {
					      	progressBarStatus = Click_Login();
					      } catch (LoginException e1) {
								e1.printStackTrace();
						  } catch (IOException e1) {
								e1.printStackTrace();
						  } catch (Exception e1) {
								e1.printStackTrace();
						  }
					     }
					   
					     // This is also reached when Click_Login throws, so the spinner is closed
					     // on every path.
					     progressBarcredenciales.dismiss();
					   }
					  }).start();
				}
			}
		);
	}
	
    //Acceso a la web via url
    public void Click_URL(View botton) { 
    	Intent intent = new Intent();
    	intent.setComponent(new ComponentName(this, llamar_url.class));
    	startActivity(intent);
    } 
	
  //Método que comprueba si las credenciales son correctas
    private int Click_Login() throws Exception{
        String credenciales = Recoger_Credenciales();
        datos.credenciales = credenciales.split(",");
        Intent intent = new Intent();
        
        // split drops trailing empty pieces: "," gives 0 pieces and "u," gives 1, both below 2;
        // ",x" gives 2 pieces with an empty first one and is caught by the next test.
        int count = datos.credenciales.length;
        
        if (count<2){ 
        	intent.setComponent(new ComponentName(this, mensaje_campos_obligatorios.class));
        	progressBarcredenciales.dismiss();
        	finish();
            startActivity(intent);
        }else
        	if (count==2 && ((datos.credenciales[0].length()<1) || (datos.credenciales[1].length()<1))){
        		intent.setComponent(new ComponentName(this, mensaje_campos_obligatorios.class));
        		progressBarcredenciales.dismiss();
        		finish();
        		startActivity(intent);
        	}else{ 
	        	// Only the first comma ends the user name: the password may hold commas.
	        	datos.credenciales = credenciales.split(",", 2);
	        	// The password is passed as a char array, and the outcome is then read from
	        	// usuario.cheked.
	        	usuario.login(datos.credenciales[0], datos.credenciales[1].toCharArray());
		        if(usuario.cheked){
		        	user = datos.credenciales[0];
		      	  	pass = datos.credenciales[1];
		      	  	Escribir_Fichero(credenciales);
		      	  intent.setComponent(new ComponentName(this,modo_captura.class));
		      	  progressBarcredenciales.dismiss();
		      	  finish();
		            startActivity(intent);
			      }else{
			    	  intent.setComponent(new ComponentName(this,errores_api.class));
			    	  progressBarcredenciales.dismiss();
			    	  finish();
			          startActivity(intent);
			      }
        	}	
        // This value is returned on every path that does not throw, and it ends the thread's
        // progress check.
        return 100; 
    }
    
    private String Recoger_Credenciales(){
        TextView username = (TextView) findViewById(R.id.Txtusuario);
        TextView password = (TextView) findViewById(R.id.Txtpassword);
        // For "u" and "p" this returns "u,p"; empty fields give "," or "u,".
        return username.getText().toString() + "," + password.getText().toString();
    }
    
  //Método guardar las credenciales en memoria interna
  	private void Escribir_Fichero(String credenciales) throws Exception { 
  		try{ 
  			// MODE_PRIVATE replaces any earlier contents, so only the last successful credentials
  			// are kept; errors are only logged.
  			OutputStreamWriter fichero = new OutputStreamWriter(this.openFileOutput("credenciales_commons",Activity.MODE_PRIVATE));
  			fichero.write(credenciales);
  			fichero.close();
  		}catch(Exception e) { 
  			Log.e("Ficheros", "Error al escribir fichero a memoria interna");
  		}
  	}
}
