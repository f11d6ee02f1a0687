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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.security.auth.login.LoginException;

/**
 * Entry screen. It logs in with stored credentials and opens modo_captura, or opens login when
 * there are none. The static fields are shared with the other screens.
 */
public class AndromediacommonsActivity extends Activity {
    
	/** La clase API_Wiki encapsula el objeto Wikimedia y permite el uso de sus metodos */
	public static API_Wiki usuario = new API_Wiki("commons.wikimedia.org");
	/** La clase datos contiene las credenciales necesarias para loggearse en la wiki */
	public static datos datos = new datos();
	/** Esta lista contiene las imagenes que son monumentos */
	public static ArrayList<datos_imagen_wiki_love> lista_imagenes = new ArrayList<datos_imagen_wiki_love>();	
	public static ArrayList<String> datos_imagenes_rafaga = new ArrayList<String>(); //Variable que almacena las imagenes en ruta de fichero
	public static String texto_informativo ="";
	public static datos_imagen_wiki_love datos_monumento = null;
	public static ArrayList<datos> datos_monumentos_bd = new ArrayList<datos>();
	public static String user = null;
	public static String pass = null;
	public static monumentsDB database;

	Button btlogin;
	private ProgressDialog progressBarlogin;
	private int progressBarStatus = 0;

	/**
	 * Metodo que se ejecuta al comenzar el programa
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Asigna la vista layout_portada
		setContentView(R.layout.layout_portada);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		inicializar();
	}

	/**
	 * Metodo que se encarga de asociar los boton con sus eventos onClickListener
	 */
	private void inicializar(){
		btlogin = (Button) findViewById(R.id.btloggin);
		btlogin.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(final View v) {
				String texto = getString(R.string.txt_progressbar_portada);
				progressBarlogin = new ProgressDialog(v.getContext());
				progressBarlogin.setCancelable(true);
				progressBarlogin.setMessage(texto+"...");
				progressBarlogin.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBarlogin.setProgress(0);
				progressBarlogin.setMax(100);
				progressBarlogin.show();
				progressBarStatus = 0;

					//intenta acceder una vez; si falla se cierra la barra y se puede volver a pulsar
					new Thread(new Runnable() { public void run() {
						// Click_Acceder returns 100 only when it finishes without throwing. An
						// exception is printed and the login is not tried again.
						if (progressBarStatus < 100) {
							try {
								progressBarStatus = Click_Acceder();
							} catch (LoginException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {
								e1.printStackTrace();
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
						progressBarlogin.dismiss();
					}
				}).start();
			}

		});
		
	}	
		
	/**
	 * Metodo que se ejecuta al pulsar el boton acceder de la cabecera
	 * @return devuelve 100 al terminar
	 * @throws Exception 
	 */
	private int Click_Acceder() throws Exception{
		//Arranca el servicio de login
		boolean opcion=Existen_Credenciales();
		Intent intent=new Intent();
		//Si existen credenciales, se conecta con ellas
		//Si no existen las pide en la activity login
		if(opcion==true){
			datos.credenciales=Leer_Credenciales();
			user=datos.credenciales[0];
			pass=datos.credenciales[1];
			// This runs on the background thread started in onClick, so the network login stays
			// off the UI thread.
			usuario.login(datos.credenciales[0], datos.credenciales[1].toCharArray());

			// Credentials that the wiki refuses show its reason; Atrás there leads to login.
			intent.setComponent(new ComponentName(this, usuario.cheked ? modo_captura.class : errores_api.class));
			// The dialog is closed and this screen finished before the next one starts, so Back
			// from the next screen does not return here.
			progressBarlogin.dismiss();
			finish();
			startActivity(intent);
		}else{
			intent.setComponent(new ComponentName(this, login.class));
			progressBarlogin.dismiss();
			finish();
			startActivity(intent);
		}
		return 100;

	}

	/**
	 * Este metodo abre el menu de informacion de la aplicación
	 * @param botton
	 */
	public void Click_Informacion(View botton){
		Intent intent=new Intent();
		intent.setComponent(new ComponentName(this, menu_informacion.class));
		startActivity(intent);
	}

	/**
	 * Este metodo devuelve las credenciales almacenadas en el fichero
	 * @return
	 * @throws Exception 
	 */
	public String[] Leer_Credenciales() throws Exception{
		// The file holds a single line "user,password", and only that first line is read. For
		// example "ana,clave" gives ["ana", "clave"]; the password runs to the end of the line.
		String texto = "";
		try{
			BufferedReader fichero = new BufferedReader(new InputStreamReader(openFileInput("credenciales_commons")));
			texto=fichero.readLine();
			fichero.close();
		}catch(Exception e)
		{
			Log.e("Ficheros", "Error al leer fichero desde memoria interna");
		}
		//Devuelve un array donde la primera componente contiene el nombre de usuario
		//y la segunda contien el password
		return texto.split(",", 2);
	}

	/**
	 * Este metodo permite saber si existen ya las credenciales en el dispositivo. 
	 * El problema es que no se sabe si las credenciales son correctas
	 */
	private boolean Existen_Credenciales()throws Exception{
		// Any first line counts as stored credentials, even an empty one; its content is not
		// checked. A missing or unreadable file gives false.
		try{
			BufferedReader fichero = new BufferedReader(new InputStreamReader(openFileInput("credenciales_commons")));

			String texto=fichero.readLine();

			fichero.close();
			if(texto!=null){ 
				return true;
			}else{
				return false;
			}
		}
		catch(Exception e){
		}
		return false;

	}	

	/**
	 * Este metodo sobreescribe el metodo onBackPressed al pulsar 
	 * la tecla fisica de retroceso. Esto es, vuelve a la pantalla de inicio
	 */
	@Override
	public void onBackPressed()
	{	
		// Back sends the app to the home screen instead of finishing, so this screen stays in the
		// back stack.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);	
		return;
	}

}
