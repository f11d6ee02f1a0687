package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Lets the user pick gallery images one at a time for a burst. Each accepted image is stored in
 * datos_imagenes_rafaga as path + "XXX" + image name.
 */
public class seleccion_imagenes_rafaga extends AndromediacommonsActivity
{
	private ImageView imgPhoto;
	private int SELECT_IMAGE = 1;
	private Uri selectedImage;
	private static String path_aux;
	
	Intent intent = new Intent();
	
	// Se ejecuta este metodo cuando se accede a la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		
		setContentView (R.layout.layout_seleccion_imagenes_rafaga );
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					
		// Accedemos a la galeria del movil para seleccionar la imagen a añadir, principal
		Elegir_Foto();
					
	}// Fin del metodo onCreate
	
	private void Elegir_Foto()
	{
		// Picks from internal storage images only. The result comes back to onActivityResult with
		// request code SELECT_IMAGE (1).
		Intent intent = new Intent(Intent . ACTION_PICK , Images . Media . INTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent , SELECT_IMAGE);
		
	}// Fin del metodo Elegir_Foto

	@Override
	public void onActivityResult (int requestCode , int resultCode , Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		
		imgPhoto = ( ImageView ) findViewById(R.id.imageView11);
		
		try
		{
			// If the picker is cancelled, data is null. The exception falls to the outer catch,
			// which resets the state and returns to modo_captura.
			selectedImage = data.getData();
			datos.uri = selectedImage.toString();
			datos.path = getPath(selectedImage);
			datos.obtener_fecha_exif();
						
			datos.nom_imagen = datos.Nombre_Imagen(datos.path);
			
			try
			{
				// The copy is what gets decoded and re-encoded below, so the file at datos.path is
				// left as it was.
				path_aux=datos.copyFile(datos.path, Environment.getExternalStorageDirectory().toString());
				try
				{
					// Recycles the previous bitmap before decoding the new one, so two full images
					// are not in memory at once.
					if(datos.aux!= null)
					{
						datos.aux.recycle();
					}
					datos.aux=null;
					datos.aux= BitmapFactory.decodeFile(path_aux);
				}
				catch (OutOfMemoryError e) 
				{
					try
					{
						//Si no ha sido posible cargar la imagen completa
						//se obtiene con un factor 2
						BitmapFactory.Options opciones = new BitmapFactory.Options();
						// A sample size of 2 halves width and height, e.g. 2000x1500 becomes
						// 1000x750, a quarter of the pixels.
						opciones.inSampleSize = 2;
						datos.aux= BitmapFactory.decodeFile(path_aux,opciones);
					}
					catch (Exception | OutOfMemoryError e1) 
					{
						//Mostrar error
						Log.e(datos.path, datos.path, e1); // print any error to the android console
				} //Fin catch (Exception e1)
			}//Fin catch (OutOfMemoryError e) 
 
				// Overwrites the copy at path_aux with JPEG quality 60.
				FileOutputStream out = new FileOutputStream(path_aux);

				datos.aux.compress(Bitmap.CompressFormat.JPEG,60, out);
				out.close();
			
				imgPhoto.setImageBitmap(datos.aux);
	
			}//Fin try
			catch(FileNotFoundException e)
			{
				Intent intent = new Intent();
				datos.rafaga = false;
				
				// Se reinician las variables para el nuevo monumento
				datos.ReiniciarDatos();
				
				monumentsDB.bd = false;
				
				// Salida a la actividad correspondiente
				intent.setComponent(new ComponentName( this , modo_captura.class ));
				startActivity(intent);	
			}
		}//Fin try
		catch(Exception e)
		{
			Intent intent = new Intent();
			datos.rafaga = false;
			
			// Se reinician las variables para el nuevo monumento
			datos.ReiniciarDatos();
			
			monumentsDB.bd = false;
			
			// Salida a la actividad correspondiente
			intent.setComponent(new ComponentName( this , modo_captura.class ));
			startActivity(intent);		
		}

    }// Fin del metodo onActivityResult
	
    public void Click_Siguiente (View botton) 
	{
    	// Comprobar que la foto no ha sido añadida ya al vector de fotos de rafaga
		if(!datos_imagenes_rafaga.contains(datos.path+"XXX"+datos.nom_imagen))
		{
			// Se añade la foto la vector de fotos de rafaga
			datos_imagenes_rafaga.add(datos.path+"XXX"+datos.nom_imagen);
		}
		
		Reset_ImageView();
			
		// Relaunches this same activity so onCreate opens the picker for the next image.
		intent . setComponent (new ComponentName( this , seleccion_imagenes_rafaga.class ));				
        startActivity(intent);
    	
	}// Fin del metodo Click_Siguiente

//############################################################################	
    
    public void Click_FinRafaga (View botton) 
	{
    	// Comprobar que la foto no ha sido añadida ya al vector de fotos de rafaga
		if(!datos_imagenes_rafaga.contains(datos.path+"XXX"+datos.nom_imagen))
		{
			// Se añade la foto la vector de fotos de rafaga
			datos_imagenes_rafaga.add(datos.path+"XXX"+datos.nom_imagen);
		}
		
		Reset_ImageView();
			
		intent . setComponent (new ComponentName( this , licencias.class ));
		startActivity(intent);
    
	}// Fin del metodo Click_FinRafaga
    
//############################################################################
    
    private String Nombre_Imagen(String path) 
    {
		String nombre;
		String[] desglose_ruta=path.split("/");
		int longitud=0;
		
		longitud=desglose_ruta.length-1;
		nombre=desglose_ruta[longitud];
			
		return nombre;
		
	}// Fin del metodo Nombre_Imagen
    
//############################################################################
 	
    private String getPath (Uri uri)
    {
    	String[] projection = { Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    
    }// Fin del metodo getPath
	
//############################################################################
    
    @Override
	public void onBackPressed() 
	{
    	datos.rafaga = false;
    	datos.uri = "";
        datos.path = "";
        datos.nom_imagen = "";
        
        datos_imagenes_rafaga.clear();
        
		intent . setComponent (new ComponentName( this , modo_captura.class ));
		
        startActivity(intent);
	      
	}// Fin del metodo onBackPressed
    
//############################################################################
    
    private void Reset_ImageView()
    {
		// Only runs once onActivityResult has set imgPhoto. The view is cleared before the bitmap
		// is recycled so it never draws a recycled bitmap.
		if (imgPhoto!= null)
		{
			imgPhoto.destroyDrawingCache();
			imgPhoto.setImageBitmap(null);
			imgPhoto=null;
			System.gc();
			if(datos.aux!= null)
			{
				datos.aux.recycle();
			}
			datos.aux=null;
		}
    
    }// Fin del metodo Reset_ImageView
    
}// Fin de la clase seleccion_imagenes_rafaga
