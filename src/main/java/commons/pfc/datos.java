package commons.pfc;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class datos extends Activity{
	
	//Datos generales a exportar
	String[] credenciales = null;
	
	String path = "";
	String nom_imagen = "";
	String descripcion = "";
	ArrayList<String> categoria = null;
	String email = "";
	Boolean monumentosBD = false;
	
	//Datos para utilizar en modo manual
	String latitud = "";
	String longitud = "";
	String altitud = "";
	String descripcion_corta = "";
	String fecha = "";
	String licencia = "";
	String uri = "";
	//Control mostrar error(modo manual)
	Boolean exist_db = true;
	
	//Datos para las ráfagas
	String path_rafaga = "";
    String nombre_rafaga = "";
	Boolean licencia_1 = false, licencia_2 = false, licencia_3 = false;
    
    String distancia = "";
    Boolean rafaga = false;
    Boolean subida_manual;
    
    ArrayList<String> nombre_lista_monumentos = new ArrayList<String>();
    
  //Obtener limites 
    Boolean wikimonuments = false;
  //Para mostrar datos por mapa(subida manual)
  	Boolean mapa = false;
  //Para indicar el filtrar por distancia
  	Boolean distancia_seleccionada = false;
  //Variable para obtener los datos sobre una imagen. 
  	Bitmap aux = null;
  //Fecha exif imagen
  	String[] fech = null;
  //Subida concurso WikiLovesMonumentsBD
  	Boolean concurso = false;
    
  //Reiniciar los datos por si se vuelven a usar 
    void ReiniciarDatos() {
    	//Datos generales a exportar
    	 credenciales = null;
    	
    	 path = "";
    	 nom_imagen = "";
    	 descripcion = "";
    	 categoria = null;
    	 email = "";
    	 monumentosBD = false;
    	
    	//Datos para utilizar en modo manual
    	 latitud = "";
    	 longitud = "";
    	 altitud = "";
    	 descripcion_corta = "";
    	 fecha = "";
    	 licencia = "";
    	 uri = "";
    	//Control mostrar error(modo manual)
    	 exist_db = true;
    	
    	//Datos para las ráfagas
    	 path_rafaga = "";
         nombre_rafaga = "";
    	 licencia_1 = false;
    	 licencia_2 = false;
    	 licencia_3 = false;
         
         distancia = "";
         rafaga = false;
         
         nombre_lista_monumentos = new ArrayList<String>();
         
         wikimonuments = false;
       	 mapa = false;
         distancia_seleccionada = false;
         aux = null;
         fech = null;
         concurso = false;
    }

    String Nombre_Imagen(String Cadena){
		String[] lista_nombre = Cadena.split("/");
		return lista_nombre[lista_nombre.length-1];
	}
	
    //Obtener path imagen
	 String getPath(Uri uri)
	 {
	   String[] projection = { MediaStore.Images.Media.DATA };
	   Cursor cursor = managedQuery(uri, projection, null, null, null);
	   int column_index = cursor
	   .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	   cursor.moveToFirst();
	   return cursor.getString(column_index);
	}
	 
	 //Obtener fecha, EXIF
	 void obtener_fecha_exif(){
		 ExifInterface exif;
		 String fch="";
			try {
				exif = new ExifInterface(path);
				if(exif.getAttribute(ExifInterface.TAG_DATETIME)!=null){
					fch = exif.getAttribute(ExifInterface.TAG_DATETIME);	
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			fech=fch.split(" ");
			if(fech.length!=1){
				fech=fech[0].split(":");
			}else
				fech=null;
	 }
	 
	//Copiar fotos a memoria externa
	 public String copyFile(String inputPath, String outputPath) throws IOException {
		 File sd = Environment.getExternalStorageDirectory();
		 String imag_aux = outputPath;
		 if (sd.canWrite()) {
			 int comienzo = inputPath.lastIndexOf("/");
			 String recorte_ruta = inputPath.substring(0,comienzo);
			 String recorte_nombre = inputPath.substring(comienzo+1,inputPath.length());
				
			 File src = new File(recorte_ruta, recorte_nombre);
			 File dst = new File(outputPath, recorte_nombre);
			 
			 if(src.exists()){
				 FileChannel ficheroOriginal = new FileInputStream(src).getChannel();
				 FileChannel ficheroCopia = null;
				 try {
					 ficheroCopia = new FileOutputStream(dst).getChannel();
					 ficheroCopia.transferFrom(ficheroOriginal, 0, ficheroOriginal
							 .size());
				 } finally {
					 ficheroOriginal.close();
					 if (ficheroCopia != null) ficheroCopia.close();
				 }
				 imag_aux = dst.getPath();
			 }
		 }
		 return imag_aux;
	}
    
}
