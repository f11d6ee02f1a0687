/*
 * Lets the user pick one image from the gallery as soon as the screen opens. The result handler
 * records its uri, path, EXIF date and name in datos. It copies the file, decodes the copy into
 * the shared bitmap datos.aux, rewrites the copy as a JPEG at quality 60 and shows it. Any failure
 * resets datos, clears monumentsDB.bd and returns to modo_captura. Next and choose-another release
 * the bitmap through Reset_ImageView before moving on.
 */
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class seleccion_imagen_individual extends AndromediacommonsActivity {

	private int SELECT_IMAGE=1;
	private ImageView imgPhoto;
	private Uri selectedImage;
	private static String path_aux;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.layout_seleccion_imagen_individual);
        
        Elegir_Foto();
	}
	
	private void Elegir_Foto(){
		 
		Intent intent = new Intent(Intent.ACTION_PICK,
				   MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		intent.setType("image/jpg");
         
		startActivityForResult(intent, SELECT_IMAGE);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    imgPhoto = (ImageView)findViewById(R.id.imageView1);
	    
	    try {
		    selectedImage = data.getData();
		    datos.uri=selectedImage.toString();
			datos.path=getPath(selectedImage);
			datos.obtener_fecha_exif();
			datos.nom_imagen=datos.Nombre_Imagen(datos.path);
			try {
				
				path_aux=datos.copyFile(datos.path,Environment.getExternalStorageDirectory().toString());
			
				try{
					
					// The previous bitmap is recycled before decoding, so only one decoded image
					// is held at a time.
					if(datos.aux!=null)
						datos.aux.recycle();
					
					datos.aux=null;
					
					datos.aux = BitmapFactory.decodeFile(path_aux);
					
				}catch(OutOfMemoryError e){
					
					try{
				
						BitmapFactory.Options options=new BitmapFactory.Options();
						// A sample size of 2 halves each dimension, so a 3264x2448 photo decodes
						// as 1632x1224 with a quarter of the memory.
						options.inSampleSize = 2;

						datos.aux = BitmapFactory.decodeFile(path_aux,options);
						
					}catch (Exception | OutOfMemoryError er) {
						// If this retry also fails, datos.aux stays null, so compress throws a
						// NullPointerException that the outer catch handles.
						Log.e(datos.path,datos.path,er);
					}
				
				}
				
				// The copy at path_aux is overwritten with the re-encoded bitmap; after a sampled
				// decode it also ends up with half the width and height.
				FileOutputStream out = new FileOutputStream(path_aux);
				datos.aux.compress(Bitmap.CompressFormat.JPEG, 60, out);
				out.close();
				imgPhoto.setImageBitmap(datos.aux);
				
			} catch (FileNotFoundException e) {
				
				// This path is reached when the copy or the output stream cannot open its file,
				// and it resets the same state as the outer catch.
				Intent intent=new Intent();
				
				datos.rafaga=false;
				datos.ReiniciarDatos();
				monumentsDB.bd=false;
				
		        intent.setComponent(new ComponentName(this,modo_captura.class));
		        startActivity(intent);
			} 
			
		}catch (Exception e) {
		
			Intent intent=new Intent();
			
			datos.rafaga=false;
			datos.ReiniciarDatos();
			monumentsDB.bd=false;
			
	        intent.setComponent(new ComponentName(this,modo_captura.class));
	        startActivity(intent);
		}
	    
	}
	
	public void Click_Siguiente(View botton){
		
        Intent intent=new Intent();
        
        Reset_ImageView();
        
		intent.setComponent(new ComponentName(this,metodo_subida.class));
        startActivity(intent);
        
    }
	
	public void Click_ElegirOtra(View botton){
		
        Reset_ImageView();
        
        Elegir_Foto();
        
    }
	
	public void onBackPressed(){
        
        Intent intent=new Intent();
        
        // Back clears only these image fields, unlike the failure paths, which call ReiniciarDatos
        // and clear monumentsDB.bd.
        datos.rafaga=false;
        datos.uri="";
        datos.path="";
        datos.nom_imagen="";
        Reset_ImageView();
		
		intent.setComponent(new ComponentName(this,modo_captura.class));
        startActivity(intent);


	}
	
private void Reset_ImageView(){
        
		// imgPhoto is set only in onActivityResult and nulled here, so the bitmap is released once
		// per result.
		if(imgPhoto!=null){
			imgPhoto.destroyDrawingCache();
			imgPhoto.setImageBitmap(null);
			imgPhoto=null;
			System.gc();
			
			// The bitmap is recycled only after it is detached from the view, so the view is never
			// left drawing a recycled bitmap.
			if(datos.aux!=null)
				datos.aux.recycle();
			
			datos.aux=null;
			
		}
		
	}
	
	private String getPath(Uri uri) {
	    String[] projection = { MediaStore.Images.Media.DATA };
	    // The DATA column of the picked row holds the file's path on the device, and that path is
	    // what copyFile and the EXIF reader receive.
	    Cursor cursor = managedQuery(uri, projection, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	
}
