/*
 * Holds a reduced user row of seven values, with a getter and setter for each and no other logic.
 * The values are the id, Facebook id, name, latitude, longitude, last connection and photo index.
 * They are the same columns found in UserBan and UserF, reached through the same lower-case
 * accessor names.
 */
package friend.max.com.dating;

public class UserFL {

    private int id;
    private String facebookID;
    private String name;
    private String latitude;
    private String longitude;
    private String derniereconnexion;
    private int photoprincipal;


    //A - Constucteur par défaut
    public UserFL() {

    }

    public UserFL(int tid, String user_facebookID, String user_name, String latitude, String longitude, String derniereconnexion, int photoprincipal) {

        this.id = tid;
        this.facebookID = user_facebookID;
        this.name = user_name;
        // From here on the parameters share the field names. The this. prefix is required on these
        // three assignments so they reach the fields instead of reassigning the parameters.
        this.latitude=latitude;
        this.longitude=longitude;
        this.derniereconnexion=derniereconnexion;
        this.photoprincipal=photoprincipal;
    }


    //H - id de lutilisateur (id FBDD)
    public int getid() {
        return id;
    }

    public void setid(int userid) {
        this.id = userid;
    }



    //H - facebookID
    public String getfacebookID() {
        return facebookID;
    }

    public void setfacebookID(String userid) {
        this.facebookID = userid;
    }


    //H - nom
    public String getname() {
        return name;
    }

    public void setname(String username) {
        this.name = username;
    }

    //H - latitude
    public String getlatitude() {
        return latitude;
    }

    public void setlatitude(String tlatitude) {
        this.latitude = tlatitude;
    }

    //H - longitude
    public String getlongitude() {
        return longitude;
    }

    public void setlongitude(String tlongitude) {
        this.longitude = tlongitude;
    }

    //H - derniereconnexion
    public String getderniereconnexion() {
        return derniereconnexion;
    }

    public void setderniereconnexion(String derniereconnexion) {
        this.derniereconnexion = derniereconnexion;
    }


    //H - photoprincipal
    public int getphotoprincipal() {
        return photoprincipal;
    }

    /**
     * The parameter is spelled photoprinicpal, so here this. is not needed to tell it apart from
     * the field.
     */
    public void setphotoprincipal(int photoprinicpal) {
        this.photoprincipal = photoprinicpal;
    }



}
