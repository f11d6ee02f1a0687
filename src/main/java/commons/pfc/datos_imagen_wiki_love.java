package commons.pfc;

public class datos_imagen_wiki_love {

	//Municipio en el que está el monumento
	public String municipio = "";
	//BIC de la imagen
	public String BIC = "";
	//Tipo de lista
	public String lista = "";
	//Nombre imagen subida, si lo hay
	public String nom_imagen = "";
    //Latitud de la imagen
    public String lat = "0";
    //Longitud de la imagen    
    public String lon = "0";
    //Distancia al monumento
  	public String distancia = "0";
  	//Nombre del monumento que aparecerá cuando se seleccione un monumento por proximidad
    public String nom_monumento = ""; 
    //Dominio a cargo del monumento
    public String dominio = ""; 
	
	public void delete(){
		 municipio = "";
		 BIC = "";
		 lista = "";
		 nom_imagen = "";
		 lat = "0";
	     lon = "0";
	     distancia = "0";
	     nom_monumento = "";
	     dominio = "";
	}
	
}
