package commons.pfc;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

public class subir extends AndromediacommonsActivity {

    private int progressBarStatus = 0;   
    private ProgressDialog progressBar;


    //botones
    private Button bt_subirImagen;



    //Objeto para poder subir los archivos 
    public API_Wiki usuario_subida=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_subir);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        inicializar();
    }

    public void inicializar(){

        bt_subirImagen=(Button) findViewById(R.id.btsubir);
        //boton para subir las fotos con sus datos 
        bt_subirImagen.setOnClickListener(new View.OnClickListener() {

            String texto;
            public void onClick(View v) {	


                if (datos.wikimonuments==false)
                    texto=getString(R.string.txt_progressbar_subir);
                else //Para crear barra de progreso diferente cuando subimos un monumento
                    texto=getString(R.string.txt_progressbar_subir_monumento);

                //creacion de la barra de progreso 
                progressBar = new ProgressDialog(v.getContext());
                progressBar.setCancelable(true);
                progressBar.setMessage(texto+"...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();
                //reseteo barra de progreso para empezar de 0
                progressBarStatus = 0;

                //metodo principal que se ejecuta en un hilo
                new Thread(new Runnable() {
                    public void run() {
                        // The upload is tried once. An exception is printed, the bar is closed
                        // and the user stays here and may press the button again.
                        if (progressBarStatus < 100) {
                            try {
                                progressBarStatus = subida_imagen();
                            } catch (LoginException e) {
                                e.printStackTrace();
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        //cierro la barra de progreso
                        progressBar.dismiss();

                    }
                }).start();
            }
        });
    }


    public int subida_imagen() throws Exception{

        String contenido="";

        //Subida de una imagen 
        if (datos.rafaga==false)
        {	//Archivo a subir 
            File imgFile = new File(datos.path);

            //Subida manual
            if (datos.subida_manual==true)
            {
                contenido= Datos_Imagen_Manual();

                usuario.upload(imgFile, datos.nom_imagen ,contenido
                        , datos.descripcion_corta);	
            }
            //Subida automatica
            else
            { 
                //relleno los datos con la plantilla creada para subidas rápidas
                contenido= Datos_Imagen_Plantilla();

                //Subida con descripcion de la API, bot.upload(archivo,nombre,descripcion,cambios)
                usuario.upload(imgFile, "subida automatica "+datos.nom_imagen, contenido,"");
            }


            // Only single uploads update the monument list. Bursts never do.
            if (datos.wikimonuments==true)
            {
                //Metodo que actualiza el listado con nuestras fotos
                Actualizar_Listado();
            }
        }
        //Subida de muchas imagenes 
        else
        {
            String imagenes= Leer_Rafaga();
            // The burst string holds entries of the form "pathXXXname", each ended by "FFF", and
            // then the burst's licence, the last piece, which the loop bound skips. An empty file
            // reads as null and throws here, so nothing is uploaded.
            String imagenes_licencia[]= imagenes.split("FFF");
            datos.licencia= imagenes_licencia[imagenes_licencia.length-1];
            contenido= Datos_Imagen_Plantilla();

            for (int i=0;i<(imagenes_licencia.length-1);i++)
            {
                // partes[1] must exist, so every entry needs its "XXX" separator.
                String partes[]= imagenes_licencia[i].split("XXX");
                File imgFile = new File(partes[0]);
                if (imgFile.exists()==true)
                {
                    //Subida con descripcion de la API, bot.upload(archivo,nombre,descripcion,cambios)
                    usuario.upload(imgFile, "subida automatica " +
                            partes[1], contenido,"");
                }
            }
        }

        //Cambio a layout de subida con exito 
        Siguiente_Layout();

        // Every path that does not throw reaches this line.
        return 100;


    }


    //String con la plantilla generica para subidas automaticas
    private String Datos_Imagen_Plantilla() throws FailedLoginException,
    IOException {

        // Login comes first because the author line below reads getCurrentUser().
        usuario.login(user,pass.toCharArray());
        StringBuilder contenido= new StringBuilder();

        //contenido para fecha al subir la imagen 
        Calendar c = Calendar.getInstance();

        // The EXIF date "2012:09:15 10:30:00" becomes ["2012","09","15"], so datos.fecha is
        // "2012-09-15". Without it, today's date is used unpadded, e.g. "2012-9-5".
        String [] fech=obtener_fecha_exif();

        //Calendar.MONTH empieza en 0
        if(fech!=null)
            datos.fecha=fech[0]+"-"+fech[1]+"-"+fech[2];
        else
            datos.fecha=Integer.toString(c.get(Calendar.YEAR))+"-"+
            Integer.toString(c.get(Calendar.MONTH)+1)+"-"+
            Integer.toString(c.get(Calendar.DAY_OF_MONTH));




        contenido.append("=={{int:filedesc}}==\n");

        if(datos.wikimonuments==true)
            contenido.append("{{BIC|"+datos_monumento.BIC.replace("\"", "").trim()+"}}\n");


        if ((datos.latitud!="") && (datos.latitud!="No disponible"))
            contenido.append("{{Location dec|"+datos.latitud.replace("\"","")
                    +"|"+datos.longitud.replace("\"","")+"|"+datos.altitud.replace("\"","")+"}}\n");

        contenido.append("{{Information\n");

        contenido.append("|description={{es|1= Archivo subido de forma automática, cuando quiera puede " +
                "modificar la descripción ya que esta puede ser necesaria e importante.}}\n");
        // The |date= field always uses the current date, not datos.fecha.
        contenido.append("|date="+Integer.toString(c.get(Calendar.YEAR))+"-"+
                Integer.toString(c.get(Calendar.MONTH)+1)+"-"+
                Integer.toString(c.get(Calendar.DAY_OF_MONTH))+"\n");

        contenido.append("|source={{own}}\n");
        // Upper-cases the first letter of the username, so "pepe" gives "[[User:Pepe|Pepe]]". An
        // empty username would throw at substring(0, 1).
        contenido.append("|author=[[User:"+
                usuario.getCurrentUser().getUsername().substring(0, 1).toUpperCase()+
                usuario.getCurrentUser().getUsername().substring(1, 
                        usuario.getCurrentUser().getUsername().length())+"|"+
                usuario.getCurrentUser().getUsername().substring(0, 1).toUpperCase()+
                usuario.getCurrentUser().getUsername().substring(1, 
                        usuario.getCurrentUser().getUsername().length())+"]]\n");


        contenido.append("|permission=\n");
        contenido.append("|other_versions=\n");
        contenido.append("|other_fields=\n");
        contenido.append("}}\n");

        contenido.append("=={{int:license-header}}==\n");

        // Bursts use the licence chosen by the user. A single automatic upload always gets
        // cc-by-sa-3.0.
        if (datos.rafaga==true)
            contenido.append("{{"+datos.licencia+"}}\n");
        else
            contenido.append("{{self|cc-by-sa-3.0}}\n");


        if (datos.concurso==true)
        {
            Calendar cal = Calendar.getInstance();
            contenido.append("{{Wiki Loves Monuments "+Integer.toString(cal.get(Calendar.YEAR))+" |es}}");
        }

        contenido.append("[[Category:Uploaded with AndromediaCommons]]\n");

        contenido.append("[[Category:PhotoUpload]]");

        return contenido.toString();

    }


    //String con la plantilla para subidas manuales
    private String Datos_Imagen_Manual()
    {

        StringBuilder contenido= new StringBuilder();

        contenido.append("=={{int:filedesc}}==\n");

        //Si es un monumento
        if(datos.wikimonuments==true)
            contenido.append("{{BIC|"+datos_monumento.BIC.replace("\"", "").trim()+"}}\n");

        if ((datos.latitud!="") && (datos.latitud!="No disponible"))
            contenido.append("{{Location dec|"+datos.latitud+"|"+datos.longitud+"|"+datos.altitud+"}}\n");

        contenido.append("{{Information\n");

        contenido.append("|description={{es|1="+datos.descripcion+"}}\n");
        contenido.append("|date="+datos.fecha+"\n");
        contenido.append("|source={{own}}\n");

        contenido.append("|author=[[User:"+
                usuario.getCurrentUser().getUsername().substring(0, 1).toUpperCase()+
                usuario.getCurrentUser().getUsername().substring(1, 
                        usuario.getCurrentUser().getUsername().length())+"|"+
                usuario.getCurrentUser().getUsername().substring(0, 1).toUpperCase()+
                usuario.getCurrentUser().getUsername().substring(1, 
                        usuario.getCurrentUser().getUsername().length())+"]]\n");

        contenido.append("|permission=\n");
        contenido.append("|other_versions=\n");
        contenido.append("|other_fields=\n");
        contenido.append("}}\n");


        contenido.append("=={{int:license-header}}==\n");

        contenido.append("{{"+datos.licencia+"}}\n");



        if (datos.concurso==true) //Comprobar si es wlm
        {
            Calendar cal = Calendar.getInstance();
            contenido.append("{{Wiki Loves Monuments "+Integer.toString(cal.get(Calendar.YEAR))+" |es}}");
        }


        contenido.append("[[Category:Uploaded with AndromediaCommons]]\n");


        if (datos.categoria.size()>0)
        {
            for (int i=0;i<datos.categoria.size();i++)
            {
                // Categories are appended with no separator between them.
                contenido.append("[[Category:"+datos.categoria.get(i)+"]]");
            }
        }

        return contenido.toString();


    }	

    //Dirige al siguiente layout, en este caso el de la subida satisfactoria
    private void Siguiente_Layout() {

        //Intent que cambia a otro layout, de clase ComponentName
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, subida_satisfactoria.class));

        //Finalizar progressbar
        progressBar.dismiss(); 

        //cambiar layout 
        startActivity(intent);

    }


    //Para la carga rapida se unen en una sola cadena los path e imagen correspondientes
    //a dicha cadena los que se guardo el id de licencia, para no perder información 
    public String Leer_Rafaga() throws Exception{	    	
        // A file that cannot be read throws, so nothing is uploaded and no success is shown.
        String texto="";

        //abro para lectura el fichero cargas
        BufferedReader fichero;
        try {
            fichero = new BufferedReader(new InputStreamReader(
                    openFileInput(datos.nombre_rafaga)));
            // Only the first line is read, so the whole burst must be stored on one line.
            texto=fichero.readLine();
            fichero.close();

            //Elimino el fichero resultante de la lectura 
            File rafaga=new File(datos.path_rafaga+datos.nombre_rafaga);
            // The file is deleted after reading, so a second call finds nothing and throws.
            rafaga.delete();

        } catch (Exception e) {Log.e("Ficheros",
                "Error al leer fichero desde memoria interna"); throw e;};

                return texto;	    		
    }		



    private void Get_Datos_Lista(StringBuilder datos_lista) throws IOException {		

        datos_lista.append(usuario_subida.getPageText(datos_monumento.lista));



    }	


    /**
     * Logs out of the upload account, logs into the monument list's wiki at
     * datos_monumento.dominio, and logs back in at the end. The final login must stay after the
     * edit so later uploads keep a session.
     */
    private void Actualizar_Listado() throws IOException,LoginException {
        //obtengo el texto de la lista
        StringBuilder datos_lista= new StringBuilder();
        usuario.logout();

        //Crear objeto para poder subir los archivos 
        usuario_subida = new API_Wiki(datos_monumento.dominio);

        usuario_subida.login(user,pass.toCharArray());
        Get_Datos_Lista(datos_lista);	
        String texto_seccion="";
        //Variable que indica el numero de seccion correspondiente
        int seccion=0;

        //Longitud del id
        int long_id=datos_monumento.BIC.replace("\"", "").trim().length();
        //Posicion dentro del texto de la lista de fotos del id
        int i=datos_lista.indexOf(datos_monumento.BIC.replace("\"", "").trim());

        // The name the file was uploaded under, which the list row gets.
        String nombre_subido = (datos.subida_manual ? "" : "subida automatica ") + datos.nom_imagen;

        //Inserto según la lista esa posicion
        if (datos_monumento.lista.contains("Anexo"))
        {

            // The uploaded file's name goes at a fixed distance past the id. The distance used
            // depends on whether the character 12 past the id's end is a newline.
            if (datos_lista.charAt(i+long_id+12)=='\n')
                datos_lista.insert(i+long_id+25, nombre_subido);
            else
                datos_lista.insert(i+long_id+35, nombre_subido);

            texto_seccion=datos_lista.toString();

            // Splitting on "==" puts heading titles at odd indices and section text at the
            // following even index. For "intro==A==rows==B==rows2" with the id in rows2, n is 4,
            // seccion is 2 and texto_seccion is "==B==rows2". When the id appears more than once,
            // the last match wins.
            String []monumentos_por_tipo = texto_seccion.split("==");

            for(int n=0;n<monumentos_por_tipo.length;n++)
            {
                if (monumentos_por_tipo[n].indexOf(datos_monumento.BIC.replace("\"", "").trim())!=-1)
                {
                    seccion=n/2;
                    texto_seccion="=="+monumentos_por_tipo[n-1]+"=="+monumentos_por_tipo[n];

                }
            }

        }
        else
        {

            datos_lista.insert(i+long_id+13, nombre_subido);

            texto_seccion=datos_lista.toString();

            String []monumentos_por_tipo = texto_seccion.split("==");
            for(int n=0;n<monumentos_por_tipo.length;n++)
            {
                if (monumentos_por_tipo[n].indexOf(datos_monumento.BIC.replace("\"", "").trim())!=-1)
                {
                    seccion=n/2;

                    // As in the Anexo branch, a match in a section's text (n>0) sends its heading
                    // and text; a match at index 0 sends the text before the first heading as
                    // section 0.
                    if (n>0)
                        texto_seccion="=="+monumentos_por_tipo[n-1]+"=="+monumentos_por_tipo[n];
                    else
                        texto_seccion=monumentos_por_tipo[n];
                }

            }


        }


        //cuando subamos un wl no se edita la lista
        if (datos.concurso==false)
        {
            //Escribir toda la lista
            usuario_subida.edit(datos_monumento.lista,texto_seccion,"",seccion);
        }
        // Restores the session of usuario that was closed at the start of this method.
        usuario.login(user,pass.toCharArray());


    }

    /**
     * Returns the EXIF date as year, month and day strings. Returns null when the file has no
     * date-time tag or cannot be read.
     */
    private String[] obtener_fecha_exif() {

        String fch="";

        //Lee la fecha exif si la tiene
        try {

            //Creo constructor relacionado a la imagen actual
            ExifInterface exif = new ExifInterface(datos.path);

            //obtengo atributo relacionado con la información de la imagen 
            if (exif.getAttribute(ExifInterface.TAG_DATETIME)!=null)
                fch=exif.getAttribute(ExifInterface.TAG_DATETIME);

        } catch (IOException e1) {
            e1.printStackTrace();

        }

        String[] fecha_hora= fch.split(" ");

        // Without a space there is no "date time" pair, which also covers the empty string left
        // when EXIF is missing.
        if(fecha_hora.length==1)
            return null;
        else{

            String[] fecha= fecha_hora[0].split(":");

            return fecha;
        }


    }




}
