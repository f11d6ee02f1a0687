package commons.pfc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Helper for the "MonumentosDB" database, holding one table, Monumentos. The static fields are
 * shared by every instance and by other screens.
 */
public class monumentsDB extends SQLiteOpenHelper {
	
	/**
	 * Variable que indica que se ha producido una insercción o consulta a la BD.
	 */
	public static boolean bd=false;
	
	/**
	 * ObtenerMonumentos replaces this list rather than clearing it, so anyone holding the previous
	 * list keeps the old rows.
	 */
	public static ArrayList<datos> monumentos=new ArrayList<datos>();
	
	private boolean db;
	
	public monumentsDB(Context contexto)
	{
		// Version 1. Raising it runs onUpgrade, which discards every stored row.
		super(contexto,"MonumentosDB",null,1);
	}
	/**
	 * Sentencia SQL para crear la tabla de monumentos seleccionados en la base de datos.
	 */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String tabla="CREATE TABLE Monumentos(_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
        tabla+="Nombre TEXT, Coordenada_x DOUBLE, Coordenada_y DOUBLE, Fecha TEXT, Desc_corta TEXT, Path TEXT, Uri Text);";
        db.execSQL(tabla);

    }
    /**
     * Se borra la tabla y se crea de nuevo en caso que exista alteración de la base de datos 
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and recreates the table with no migration, so an upgrade loses all saved
        // monuments.
        db.execSQL("DROP TABLE IF EXISTS Monumentos");
        onCreate(db);
    }
    /**
     * Inserta monumento en la base de datos.
     * @param nombre_monumento Nombre del monumento.
     * @param coordenada_x Coordenada x (En este caso latitud).
     * @param coordenada_y Coordenada y (En este caso longitud).
     * @param fecha_subida Fecha de la imagen.
     * @param descripcion Descripción corta de la imagen.
     * @param path Directorio de la imagen del dispositivo.
     * @param uri Dirección utilizada con el fin de acceder a la imagen del dispositivo.
     */
    public void InsertarMonumento(String nombre_monumento,String coordenada_x,String coordenada_y,String fecha_subida,String descripcion,String path,String uri)
    {
    	db=true;
    	ContentValues cv_monumentos = new ContentValues();
        cv_monumentos.put("Nombre",nombre_monumento);
        // The coordinates arrive as text, but the DOUBLE columns have REAL affinity in SQLite.
        // Numeric text like "37.10" is stored as 37.1 and reads back as "37.1"; non-numeric text
        // like "No disponible" stays TEXT.
        cv_monumentos.put("Coordenada_x",coordenada_x);
        cv_monumentos.put("Coordenada_y",coordenada_y);
        cv_monumentos.put("Fecha",fecha_subida);
        cv_monumentos.put("Desc_corta",descripcion);
        cv_monumentos.put("Path", path);
        cv_monumentos.put("Uri", uri);
        getWritableDatabase().insert("Monumentos", null, cv_monumentos);
    }
    /**
     * Extrae monumentos de la base de datos y devuelve un array con sus datos.
     * @return ArrayList con los monumentos.
     */
    public ArrayList<datos> ObtenerMonumentos()
    {
    	db=true;
    	SQLiteDatabase db=getReadableDatabase();
    	monumentos=new ArrayList<datos>();
    	datos d;
    	String[] columnas_monumentos={"Nombre", "Coordenada_x", "Coordenada_y", "Fecha", "Desc_corta", "Path", "Uri"};
    	Cursor c_monumentos=db.query("Monumentos",columnas_monumentos,null,null,null,null,null);
    	int ind_nombre=c_monumentos.getColumnIndex("Nombre");
    	int ind_coorx=c_monumentos.getColumnIndex("Coordenada_x");
    	int ind_coory=c_monumentos.getColumnIndex("Coordenada_y");
    	int ind_fecha=c_monumentos.getColumnIndex("Fecha");
    	int ind_desc=c_monumentos.getColumnIndex("Desc_corta");
    	int ind_path=c_monumentos.getColumnIndex("Path");
    	int ind_uri=c_monumentos.getColumnIndex("Uri");
    	// On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
    	// skipped and an empty list is returned.
    	c_monumentos.moveToFirst();
    	while(c_monumentos.isAfterLast()==false)
    	{
    		d=new datos();
    		
    		d.nom_imagen=c_monumentos.getString(ind_nombre);
    		d.latitud=c_monumentos.getString(ind_coorx);
    		d.longitud=c_monumentos.getString(ind_coory);
    		d.fecha=c_monumentos.getString(ind_fecha);
    		d.descripcion_corta=c_monumentos.getString(ind_desc);
    		d.path=c_monumentos.getString(ind_path);
    		d.uri=c_monumentos.getString(ind_uri);
    		
    		monumentos.add(d);
    		
    		c_monumentos.moveToNext();
    	}
    	// Closes the cursor and the helper only after every row has been copied into datos
    	// objects, so the returned list does not depend on the cursor.
    	c_monumentos.close();
    	this.CerrarDB();
    	return monumentos;
    }
    /**
     * @return Devuelve el número de monumentos que existen almacenados en la base de datos
     */
    public int num_monumentos()
    {
    	// Counts by walking every row; gives 0 for an empty table.
    	SQLiteDatabase db=getReadableDatabase();
    	int cont=0;
    	String[] columnas_monumentos={"Nombre", "Coordenada_x", "Coordenada_y", "Fecha", "Desc_corta", "Path", "Uri"};
    	Cursor c_monumentos=db.query("Monumentos",columnas_monumentos,null,null,null,null,null);
    	c_monumentos.moveToFirst();
    	while(c_monumentos.isAfterLast()==false)
    	{
    		cont++;
    		c_monumentos.moveToNext();
    	}
    	c_monumentos.close();
    	return cont;
    }
    public void AbrirBD()
    {
    	// The first call creates the database file and runs onCreate.
    	this.getWritableDatabase();
    }
    public void CerrarDB()
    {
    	close();
    }
}
