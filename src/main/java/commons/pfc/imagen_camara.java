/*
 * Prepares the chosen photo by copying the file to the root of external storage and decoding it
 * into the shared bitmap datos.aux. It then rewrites the copy as a JPEG at quality 60 and shows
 * it. If no bitmap can be obtained, the shared state is reset and the capture screen opens again.
 * Moving on releases the bitmap before the upload-method screen starts.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class imagen_camara extends AndromediacommonsActivity {
    
    ImageView imgPhoto;
    private String path_aux;
    
    @Override
    public void onCreate(Bundle savedInstanceState) { 
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_imagen_camara);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		Inicializar();
    }
    
   public void Click_Siguiente(View botton) {
    	Intent intent = new Intent();
    	Reset_ImageView();
        intent.setComponent(new ComponentName(this,metodo_subida.class));
        startActivity(intent);
   }
   
	//Resetear i borrar la imageView
    private void Reset_ImageView() {
        if (imgPhoto != null){
            imgPhoto.destroyDrawingCache();
            imgPhoto.setImageBitmap(null);
            imgPhoto = null;
            System.gc();
            // The view is cleared first so that it no longer draws the bitmap that is recycled
            // here.
            datos.aux.recycle();
            datos.aux = null;
        }
   }
    
    private void Inicializar() {
    	//Obtenemos las referencias
    	imgPhoto = (ImageView)findViewById(R.id.img_camara);
    	try {
    		
    		// copyFile returns the destination directory itself when storage is not writable or
    		// the source is missing; decoding a directory yields null, which ends in the
    		// FileNotFoundException branch below.
    		path_aux = datos.copyFile(datos.path,Environment.getExternalStorageDirectory().toString());
    		
    	    try{
				if(datos.aux!=null)
					datos.aux.recycle();
		    	datos.aux = null;
				datos.aux = BitmapFactory.decodeFile(path_aux);
			}catch(OutOfMemoryError e){
	            try{
	            	BitmapFactory.Options opts = new BitmapFactory.Options();
					// A sample size of 2 halves each side, so a 4000×3000 photo decodes as
					// 2000×1500, which uses a quarter of the memory.
					opts.inSampleSize = 2;
					datos.aux = BitmapFactory.decodeFile(path_aux,opts);
	            }catch(Exception | OutOfMemoryError ex){
	            	Log.e(datos.path, datos.path, ex);
	            }
			}
    	    // Sin imagen que mostrar se vuelve a modo_captura, como cuando falta el fichero.
    	    if (datos.aux == null)
    	    	throw new FileNotFoundException(path_aux);
    	    
    	   //guardamos la imagen, le ponemos calidad 60 para que no ocupe tanto.
    		FileOutputStream out = new FileOutputStream(path_aux);
    		// This overwrites the copy, not datos.path, so the source file keeps its full quality.
    		datos.aux.compress(Bitmap.CompressFormat.JPEG, 60, out);
    		out.close();
    	    
    		imgPhoto.setImageBitmap(datos.aux);
    	     
    	}catch (FileNotFoundException e) {
            Intent intent = new Intent();
            datos.rafaga = false;
            datos.ReiniciarDatos();
            monumentsDB.bd = false;
        	intent.setComponent(new ComponentName(this,modo_captura.class));
        	startActivity(intent);
        }catch (IOException e) {
				e.printStackTrace();
		}
     }
    
}
