/*
 * Lets the user pick one of three licences, open a description of each, and then continue. The
 * choice is turned into a licence template string in datos.licencia. In burst mode that string is
 * appended to the burst's collected data, which is joined and saved to a private internal file
 * before the success screen opens. Otherwise the flow continues to the image data form.
 */
package commons.pfc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class licencias extends AndromediacommonsActivity{

	private Intent intent = new Intent();

	@Override
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.layout_licencias);
    }
	
  //Método para la selección de licencia
	public void Click_Check1(View view){
		// The three buttons are kept exclusive by hand: each handler checks its own button and
		// unchecks the other two.
		RadioButton rb1 = (RadioButton)findViewById(R.id.licencia1);
	    RadioButton rb2 = (RadioButton)findViewById(R.id.licencia2);
	    RadioButton rb3 = (RadioButton)findViewById(R.id.licencia3);
		
		rb1.setChecked(true);
		rb2.setChecked(false);
		rb3.setChecked(false);
	}
	
  //Método para la selección de licencia
	public void Click_Check2(View view){
		RadioButton rb1 = (RadioButton)findViewById(R.id.licencia1);
	    RadioButton rb2 = (RadioButton)findViewById(R.id.licencia2);
	    RadioButton rb3 = (RadioButton)findViewById(R.id.licencia3);
		
		rb1.setChecked(false);
		rb2.setChecked(true);
		rb3.setChecked(false);
	}
	
  //Método para la selección de licencia
	public void Click_Check3(View view){
		RadioButton rb1 = (RadioButton)findViewById(R.id.licencia1);
	    RadioButton rb2 = (RadioButton)findViewById(R.id.licencia2);
	    RadioButton rb3 = (RadioButton)findViewById(R.id.licencia3);
		
		rb1.setChecked(false);
		rb2.setChecked(false);
		rb3.setChecked(true);
	}
	
    public void Click_Siguiente(View botton) throws Exception {
        Asignar_Licencia_Eleccion();
        Intent intent = new Intent();
        
        if(datos.rafaga){
        	//Guardar datos imágenes ráfaga
    		datos_imagenes_rafaga.add(datos.licencia);
        	// Order matters here: the licence must be added before joining, and the list is
        	// cleared only after the file is written, so the next burst starts empty.
        	String datosrafaga = Obtener_Datos_Rafaga();
        	Almacenar_Rafaga(datosrafaga);
        	datos_imagenes_rafaga.clear();
        	
        	intent.setComponent(new ComponentName(this, creacion_rafaga_satisfactoria.class));
        }else
        	intent.setComponent(new ComponentName(this,datos_imagen.class));
        startActivity(intent);
    }
    
	public void Click_Licencia1(View botton) { 
		datos.licencia_1 = true;
		datos.licencia_2 = false;
		datos.licencia_3 = false;
		// Reuses the activity's intent field, and only the component changes between the three
		// handlers; the flag set above tells descripcion_licencias which text to show.
		this.intent.setComponent(new ComponentName(this,descripcion_licencias.class));
		startActivity(this.intent);
    } 
	
	public void Click_Licencia2(View botton) { 
		datos.licencia_1 = false;
		datos.licencia_2 = true;
		datos.licencia_3 = false;
		this.intent.setComponent(new ComponentName(this,descripcion_licencias.class));
		startActivity(this.intent);
    } 
	
	public void Click_Licencia3(View botton) { 
		datos.licencia_1 = false;
		datos.licencia_2 = false;
		datos.licencia_3 = true;
		this.intent.setComponent(new ComponentName(this,descripcion_licencias.class));
		startActivity(this.intent);
    } 
    
    //Recoger licencia seleccionada en el último paso aquí previo.
     private void Asignar_Licencia_Eleccion(){
	    RadioButton rb1 = (RadioButton)findViewById(R.id.licencia1);
	    RadioButton rb2 = (RadioButton)findViewById(R.id.licencia2);
	    
	    // Only the first two buttons are read; when the third is checked or none is, the licence
	    // falls back to cc-zero.
	    if(rb1.isChecked()){
	    	datos.licencia = "self|cc-by-sa-3.0"; 
	    }else
	      	if(rb2.isChecked())
	      		datos.licencia = "self|cc-by-3.0"; 
	      	else
	    	    datos.licencia = "self|cc-zero"; 
    }
	 
  //Método para guardar la información de todos los datos de las imágenes de la ráfaga
	 private String Obtener_Datos_Rafaga(){
    	String aux = "";
    	// Each entry is followed by "FFF", including the last one, so ["a","b"] becomes
    	// "aFFFbFFF"; an empty list yields "".
    	for(int i=0;i<datos_imagenes_rafaga.size();i++)
    		aux = aux+datos_imagenes_rafaga.get(i) + "FFF";
    	
    	return aux;
    }
    
  //Método para almacenar la información de la ráfaga en la memoria interna del terminal
    private void Almacenar_Rafaga(String datos_rafaga) throws Exception {
		Date d = new Date();
    	
    	Calendar c = new GregorianCalendar();
    	c.setTime(d); 
    	// Calendar months start at 0, hence the +1; no part is zero-padded, so 9:05:07 becomes
    	// "9:5:7" in the name.
    	String nom_fichero = "Rafaga" + Integer.toString(c.get(Calendar.YEAR)) + "-" + Integer.toString(c.get(Calendar.MONTH)+1) + "-" +Integer.toString(c.get(Calendar.DATE));
    	nom_fichero = nom_fichero + " "+ Integer.toString(c.get(Calendar.HOUR_OF_DAY)) + ":" + Integer.toString(c.get(Calendar.MINUTE)) + ":" + Integer.toString(c.get(Calendar.SECOND));        		
        try{
            // MODE_PRIVATE replaces an existing file, so two bursts saved within the same second
            // leave only the later one.
            OutputStreamWriter fichero = new OutputStreamWriter(openFileOutput(nom_fichero,Activity.MODE_PRIVATE));
            fichero.write(datos_rafaga);
            fichero.close();
        }catch(Exception e) { 
            Log.e("Ficheros", "Error al escribir fichero a memoria interna");
        }
    }
}
