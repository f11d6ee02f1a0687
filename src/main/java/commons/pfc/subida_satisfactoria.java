package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

/**
 * Shown after a successful upload. It offers to take another photo.
 */
public class subida_satisfactoria extends AndromediacommonsActivity 
{
	// Se ejecuta este metodo cuando se accede a la actividad
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Se fija la vista del layout 
        setContentView(R.layout.layout_subida_satisfactoria);
    
    }// Fin del metodo onCreate
    
//############################################################################
    
    // Método asociado al botón para realizar otra fotografía.
    public void Click_Otra (View botton) 
	{
    	// The image is stored in the local database before Reiniciar_Datos, because that clears
    	// the datos fields being inserted.
    	database = new monumentsDB(  this  );
    	monumentsDB.bd=true;
		database.AbrirBD();
		database.InsertarMonumento (datos.nom_imagen , datos.latitud , datos.longitud , datos.fecha , datos.descripcion,
					datos.path , datos.uri);
		database.CerrarDB();

    	Reiniciar_Datos();
	      
	   	// Se va a la actividad correspondiente
	    Intent intent = new Intent();
	    intent.setComponent (new ComponentName( this , modo_captura.class ));
	    startActivity(intent);
		    	
	}// Fin del metodo Click_Otra
    
//############################################################################
    
    // Método que se ejecuta cuando se pulsa el botón de volver atrás, estando en esta vista. 
    @Override
	public void onBackPressed() 
	{
    	// Going back resets datos but neither stores the image nor clears lista_imagenes.
    	Intent intent = new Intent();
    	
		// Se reinician las variables para el nuevo monumento
		datos.ReiniciarDatos();
    	intent.setComponent (new ComponentName( this , modo_captura.class ));
	    startActivity(intent);
    
	}// Fin del método  onBackPressed
    
//############################################################################  
    
    // Se reinician las variables para un nuevo monumento
    private void Reiniciar_Datos() 
    {		
		datos.ReiniciarDatos();
			
		// Se borra los datos de la imagen correctamente subida
		lista_imagenes.clear();
		
		monumentsDB.bd = false;
		
	}// Fin del metodo Reiniciar_Datos

}// Fin de la clase subida_satisfactoria
