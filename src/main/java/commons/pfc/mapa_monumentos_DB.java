/*
 * Shows the images saved in the local monumentsDB database as markers on a map centred on the
 * coordinates in AndromediacommonsActivity.datos, and opens Info_Imagen_BD for a tapped marker.
 * onCreate opens the shared database on first use, reads the records, and passes each one as an
 * "XXX"-delimited string to Monumentos_Overlay.addMonumentos. That method adds a marker and a
 * matching detail string to info_toast, and cual_mostrar later splits the detail string back into
 * intent extras. With an empty database outside the wikimonuments flow, the screen hands over to
 * mensaje_campos_obligatorios instead.
 */
package commons.pfc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class mapa_monumentos_DB extends MapActivity
{
    //Declaracion vectores		    
		private Vector<String> info_toast = new Vector<String>();

	//Declaracion Mapa
	 	private MapView mapView;
		private MapController myMapController;
		private List <Overlay> mOverlays;
		private MyLocationOverlay mOverlayLocation;
			
	//Clases
		private aux x = new aux();
		/**
		 * Reused for every tap; cual_mostrar writes all seven extras each time, so values from an
		 * earlier tap are overwritten.
		 */
		Intent intent = new Intent();
		
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  
        setContentView(R.layout.layout_mapa_db);
    //Declaracion Mapa
		  mapView = (MapView) findViewById(R.id.mapview);
		  myMapController = mapView.getController();
		  mOverlays = mapView.getOverlays();
		  mOverlayLocation = new MyLocationOverlay(this, mapView);
    //Abrir BD
		  if( AndromediacommonsActivity.database == null )
			   AndromediacommonsActivity.database = new monumentsDB(this);
	//Mostrar monumentos (si los hay)
			if (AndromediacommonsActivity.database.num_monumentos() > 0 )
			{
			//Obtener Datos
				AndromediacommonsActivity.datos_monumentos_bd = AndromediacommonsActivity.database.ObtenerMonumentos();
				Monumentos_Overlay capas_monumentos = new Monumentos_Overlay(this.getResources().getDrawable(R.drawable.ico_monumento),this);
				// Degrees are scaled to integer microdegrees for GeoPoint, e.g. "41.38" gives
				// about 41380000.
				GeoPoint centro = new GeoPoint((int)(Float.parseFloat(AndromediacommonsActivity.datos.latitud)*1e6),(int)(Float.parseFloat(AndromediacommonsActivity.datos.longitud)*1e6));
			  	myMapController.setCenter(centro);
				myMapController.setZoom(18);
			//Actualizar
					mOverlayLocation.enableMyLocation();	
					mOverlayLocation.enableCompass();
			//Monumentos
					for(int i = 0 ; i < AndromediacommonsActivity.datos_monumentos_bd.size(); i++)
						capas_monumentos.addMonumentos(AndromediacommonsActivity.datos_monumentos_bd.get(i).latitud+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).longitud+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).nom_imagen+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).descripcion_corta+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).uri+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).fecha+"XXX"+AndromediacommonsActivity.datos_monumentos_bd.get(i).path);
				//Crear Overlay y Actualizar
					mOverlays.add(mOverlayLocation);
					mOverlays.add(capas_monumentos);
					mapView.postInvalidate();
			}
			else
			{
				if (!AndromediacommonsActivity.datos.wikimonuments)
				{
					// With exist_db false, mensaje_campos_obligatorios shows its empty-database
					// message and its back button leads to modo_captura.
					AndromediacommonsActivity.datos.exist_db = false;
					// This local intent hides the field of the same name.
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(mapa_monumentos_DB.this,mensaje_campos_obligatorios.class));
					startActivity(intent);
				}
			}
  }
		
	//Monumentos Overlay
		public class Monumentos_Overlay extends ItemizedOverlay<OverlayItem>
		{
		 	//Declaracion
		 		private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
				private Context mContext;
	
			public Monumentos_Overlay(Drawable defaultMarker, Context context)
			{
				super(boundCenter(defaultMarker));
			    mContext = context;
			}
	
			protected OverlayItem createItem(int i)
			{
			   return mOverlays.get(i);
			}
	
			public int size()
			{
				return mOverlays.size();
			}
			
			public void addOverlay(OverlayItem overlay)
			{
			    mOverlays.add(overlay);
			    populate();
			}
			
			//Añadir Monumentos
			public void addMonumentos(String datos_monumento)
			{
		 		String []monumento = datos_monumento.split("XXX");
		 		// A record whose joined text holds seven X characters in a row is skipped entirely
		 		// and gets neither a marker nor a detail string.
		 		if (!datos_monumento.contains("XXXXXXX"))
		 		{
			 		String latt = monumento[0];
			 		String lonn = monumento[1];
			 		String nombre = monumento[2];
			 		String descripcion = monumento[3];
				 	String uris = monumento[4];
				 	String fecha = monumento[5];
				 	String path = monumento[6];
				 		
				 	// Records with an empty latitude or longitude are skipped; every other record
				 	// needs seven parts or the array access fails.
				 	if ( latt.length() != 0 && lonn.length() != 0 )
				 	{  
					 	// Coordinates are cut to seven characters before parsing, e.g. "41.387654"
					 	// becomes "41.3876"; the cut values are also what is later passed to
					 	// Info_Imagen_BD.
					 	if (latt.length() > 7)
					 		latt = latt.substring(0, 7);
					 	if (lonn.length() > 7)
					 		lonn = lonn.substring(0, 7);
				 		
				 		float lat = Float.parseFloat(latt);
				 		float lon = Float.parseFloat(lonn); 
				 		
				 		GeoPoint point = new GeoPoint((int)(lat*1e6),(int)(lon*1e6));
					   	OverlayItem item_monumento = new OverlayItem(point,"Monumento",nombre);		   		   	
					   	// A detail string is added only after its marker, so marker index and
					   	// info_toast index stay equal.
					   	addOverlay(item_monumento);         
					   //Pasas datos para imprimir por pantalla
					   	info_toast.add(nombre+"XXX"+descripcion+"XXX"+uris+"XXX"+fecha+"XXX"+latt+"XXX"+lonn+"XXX"+path);
				 	}
		 		}
			}
			//Evento Click sobre monumentos
				 protected final boolean onTap(int index)
				 {
					 // Returning true marks the tap as handled.
					 cual_mostrar(index);
			       return true;
			 }
		 }
    
    protected boolean isRouteDisplayed()
	{
		return false;
	}
   
	public class aux extends AndromediacommonsActivity
	{
			
	}

	/**
	 * Turns the detail string at the tapped index back into seven named extras and opens
	 * Info_Imagen_BD; part i of the split matches the i-th field joined in addMonumentos.
	 */
	private void cual_mostrar(int index)
	{
		
		String[] valores_pasar = info_toast.get(index).split("XXX");
		intent.putExtra("nombre_imagen", valores_pasar[0]);
		intent.putExtra("descripcion_imagen", valores_pasar[1]);
		intent.putExtra("uri_imagen", valores_pasar[2]);
		intent.putExtra("fecha_imagen", valores_pasar[3]);
		intent.putExtra("lat_imagen", valores_pasar[4]);
		intent.putExtra("lon_imagen", valores_pasar[5]);	
		intent.putExtra("path_imagen", valores_pasar[6]);	
		
		intent.setComponent(new ComponentName(mapa_monumentos_DB.this,Info_Imagen_BD.class));
		startActivity(intent);
	}
	
    @Override
	public void onBackPressed()
	{	    	 
    	// Clears the flag that modo_captura.Click_Imagenes_DB set on the way here, then returns to
    	// modo_captura instead of the default back action.
    	monumentsDB.bd = false;
    	Intent intent = new Intent();
    	intent.setComponent(new ComponentName(mapa_monumentos_DB.this,modo_captura.class));
	  	startActivity(intent);
	}
}
