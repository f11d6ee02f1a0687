/*
 * Collects the title, description, date and categories of the image being uploaded and stores them
 * in the shared datos fields. onCreate presets the date picker from the EXIF date parts and starts
 * an empty category list that the add button fills. Both GPS buttons fill and then validate the
 * fields; valid input leads to coordinate capture or straight to upload, and invalid input leads
 * to the required-fields message.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;

public class datos_imagen extends AndromediacommonsActivity  {
	
    DatePicker fecha;
	Button bt_categoria;
	TextView categoria;
	TextView txt_cat;
	private Intent intent = new Intent();
	
    @Override
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(R.layout.layout_datos_imagen);
    	
    	fecha = (DatePicker)findViewById(R.id.calendario);

    	// datos.fech holds the year, month and day strings split from the EXIF date; DatePicker
    	// months count from zero, so an EXIF month of 05 becomes 4.
    	if(datos.fech!=null)
    		fecha.init(Integer.parseInt(datos.fech[0]), Integer.parseInt(datos.fech[1])-1,Integer.parseInt(datos.fech[2]) , null);
    	
    	Button bt_categoria = (Button)findViewById(R.id.bt_anadir_categoria); 
    	categoria = (TextView)findViewById(R.id.categoria);
    	txt_cat = (TextView)findViewById(R.id.txt_listado_categorias);
    	
    	bt_categoria.setOnClickListener( new View.OnClickListener(){
			@Override
			//Añade la categoría escrita al listado de categorías
			public void onClick(View v){
				String category = ""; 
				// Blank text and categories already listed are ignored; on a new one the whole
				// label is rebuilt, so ["A","B"] shows "A, B, " with a trailing separator.
				if(categoria.getText().toString().length()>0 && !datos.categoria.contains(categoria.getText().toString())){
					datos.categoria.add(categoria.getText().toString());
					for(int i=0;i<datos.categoria.size();i++){
						category += datos.categoria.get(i)+", ";
					}
					txt_cat.setText(category);
					categoria.setText("");
				}
			}
		}
    	);
    	
    	// This runs before any click can occur, so every add goes into this fresh list and
    	// categories from an earlier image are dropped.
    	datos.categoria = new ArrayList<String>();
    }
  	 
    public void Click_Gps_Si(View botton){
    	rellenar_datos();
    	boolean campos = campos_obligatorios();
    	if(campos){
			intent.setComponent(new ComponentName(this,obtener_coordenadas.class));
			startActivity(intent);
    	}else{
    		intent.setComponent(new ComponentName(this, mensaje_campos_obligatorios.class));
            startActivity(intent);
    	}
    }
    
    public void Click_Gps_No(View botton) { 
    	rellenar_datos();
    	boolean campos = campos_obligatorios();
    	if(campos){
			intent.setComponent(new ComponentName(this,subir.class));
			startActivity(intent);
    	}else{
    		intent.setComponent(new ComponentName(this, mensaje_campos_obligatorios.class));
            startActivity(intent);
    	}
    } 
    
    private void rellenar_datos(){   	
    	TextView titulo = (TextView) findViewById(R.id.titulos);
    	TextView descripcion = (TextView) findViewById(R.id.descripcion);
    	TextView otra_info = (TextView) findViewById(R.id.otra_info);	
		
		// An empty field is stored as "-1", which is two characters long and so can never pass the
		// length checks in campos_obligatorios.
		if(titulo.getText().toString().length() == 0)
			datos.nom_imagen = "-1";
		else
			datos.nom_imagen = titulo.getText().toString();
		if(descripcion.getText().toString().length() == 0)
			datos.descripcion = "-1";
		else
			datos.descripcion = descripcion.getText().toString();
		
 		datos.descripcion_corta = otra_info.getText().toString();
 		// The month is shifted back to 1-based and nothing is zero-padded, so month index 4 and
 		// day 7 give a string ending "-5-7".
 		datos.fecha = fecha.getYear()+"-"+(fecha.getMonth()+1)+"-"+fecha.getDayOfMonth();
 		
    }
    
public boolean campos_obligatorios(){
    	
    	return (datos.nom_imagen!="-1" && datos.descripcion!="-1" && datos.nom_imagen.length()>=10 && datos.descripcion.length()>=25);
    }
    
}
