package commons.pfc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Shows an image and the name, description and date passed as intent extras.
 */
public class Info_Imagen_BD extends Activity{

	/**
	 * Set by copyFile when a copy is made, and null when there is nothing to copy.
	 */
	private static String path_aux;
	Bitmap aux;
	ImageView imgPhoto;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.layout_info_imagen_bd);
		try {
			Inicializar();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}

	private void Inicializar() throws IOException{
		//recogemos las vistas
		TextView textnombre=(TextView)findViewById(R.id.edit_nombre);
		TextView textdescripcion=(TextView)findViewById(R.id.edit_descripcion);
		TextView textfecha=(TextView)findViewById(R.id.edit_fecha);
		imgPhoto=(ImageView)findViewById(R.id.imgaen_imagen_bd);

		Bundle extra = getIntent().getExtras();
		String descripcion=extra.getString("descripcion_imagen");
	    String nombre=extra.getString("nombre_imagen");
	    String fecha=extra.getString("fecha_imagen");
	    String path=extra.getString("path_imagen");
	    // Copy the file
	    copyFile(path,Environment.getExternalStorageDirectory().toString());
	    //asignar la imagen a la vista
	    try{  //Conversión Bitmap factory, probando varios tamaños
			// The previous bitmap is released before a new full-size decode.
			if(aux!=null) aux.recycle();
			aux=null;
			aux=BitmapFactory.decodeFile(path_aux);
		
		
		}catch(java.lang.OutOfMemoryError e){
	           try
	           {
	               BitmapFactory.Options options = new BitmapFactory.Options();
	               // This halves each side, so a 2048x1536 image decodes as 1024x768, a quarter of
	               // the pixels.
	               options.inSampleSize = 2;
	               aux=BitmapFactory.decodeFile(path_aux,options);
	           }
	           catch(Exception ex)  {
	               Log.e(path,path,e);
	           }
		}
		if(aux!=null){
					try {
						// This overwrites the copy as JPEG at quality 60. The original file is not
						// touched.
						FileOutputStream out = new FileOutputStream(path_aux);
						aux.compress(Bitmap.CompressFormat.JPEG,60, out);
						out.close();
						imgPhoto.setImageBitmap(aux);	
					}catch(FileNotFoundException ex ){
						Intent intent=new Intent();	
						intent.setComponent(new ComponentName(this, mapa_monumentos_DB.class));
						startActivity(intent);
					}
			textnombre.setText(nombre);
			textdescripcion.setText(descripcion);
			textfecha.setText(fecha);
		}else{
			TextView titulo_descripcion=(TextView)findViewById(R.id.titulo_descripcion_imagen_bd);
			TextView titulo_nombre=(TextView)findViewById(R.id.titulo_nombre_imagen_bd);
			TextView titulo_fecha=(TextView)findViewById(R.id.titulo_fecha_imagen_bd);
			textdescripcion.setText("");
			textfecha.setText("");
			titulo_descripcion.setText("");
			titulo_nombre.setText("");
			titulo_fecha.setText("");
			textnombre.setText("Imagen eliminada del teléfono");
		}
	}

	/**
	 * Evento de la tecla de retroceso: vuelve al mapa de monumentos
	 */
	@Override
	public void onBackPressed()
	{	
		Intent intent=new Intent();
		// The bitmap is released before going back to the map.
		Reset_ImageView();
		intent.setComponent(new ComponentName(this, mapa_monumentos_DB.class));
		startActivity(intent);
		
		return;
	}

	/**
	 * Metodo que se encarga de vaciar todos los Bitmap  y liberar la memoria utilizada por las variables
	 */
	private void Reset_ImageView(){
		if(imgPhoto != null){
			imgPhoto.destroyDrawingCache();
			imgPhoto.setImageBitmap(null);
			imgPhoto=null;
			System.gc();
			if(aux!=null) aux.recycle();
			aux=null;
		}
	}

	/**
	 * Copia el fichero indicado en from al directorio to
	 * y guarda la ruta de la copia en path_aux.
	 * @param from ruta del fichero de origen
	 * @param to directorio de destino
	 * @return siempre true
	 * @throws IOException
	 */
	public static boolean copyFile(String from, String to) throws IOException{
		File sd = Environment.getExternalStorageDirectory();
		// No earlier image is shown in place of this one.
		path_aux=null;
		// When external storage is not writable nothing is copied, yet true is still returned.
		if (sd.canWrite()) {
			// from must contain a '/'. For example "/sdcard/DCIM/a.jpg" gives folder
			// "/sdcard/DCIM", name "a.jpg" and destination to/a.jpg.
			int end=from.lastIndexOf("/");
			String carpeta=from.substring(0, end);
			String nombre_fichero=from.substring(end+1,from.length());
			File source = new File(carpeta,nombre_fichero);
			File destination = new File(to, nombre_fichero);
			if (source.exists()) {
				FileChannel src = new FileInputStream(source).getChannel();
				FileChannel dst = null;
				try {
					dst = new FileOutputStream(destination).getChannel();
					dst.transferFrom(src, 0, src.size());
				} finally {
					src.close();
					if (dst != null) dst.close();
				}
				path_aux=destination.getPath();
			}
		}
		return true;
	}
}
