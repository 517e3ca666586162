/*
 * Carries the seventeen columns of one user row as private fields, each with a getter and setter,
 * and no other behaviour. The fields are identity and contact strings, a birthday and sign-up
 * date, a position given as latitude, longitude and lieu, the last connection, and description,
 * icipour and situation texts. There are also four ints: the id, the photo index, flash and
 * bloque. Values go in through the full constructor or the setters and come back unchanged, with
 * nothing validated or converted. UserF in this package declares the same fields, constructor and
 * accessors.
 */
package friend.max.com.dating;

public class UserBan {
    //D - Tous les champs de la table

    private int id;
    private String facebookID;
    private String name;
    private String email;
    private String gender;
    private String birthday;
    private String dateinscription;
    /**
     * Coordinates are kept as text, so any parsing to numbers and any range check is left to the
     * code that reads them.
     */
    private String latitude;
    private String longitude;
    private String lieu;
    private String derniereconnexion;
    private String description;
    private String icipour;
    private int photoprincipal;
    private String situation;
    private int flash;
    private int bloque;



    //A - Contructeur vide
    public UserBan() {

    }

    //A - Contructeur avec paramètres
    public UserBan(int tid, String tfacebookID, String tname,String temail, String tgender, String tbirthday, String tdateinscription, String tlatitude, String tlongitude, String tlieu, String derniereconnexion, String tdescription, String ticipour, int tphotoprinicpal,String tsituation,int tflash,int ptbloque) {


        // Arguments follow the field declaration order exactly, seventeen in all. Thirteen of them
        // are Strings, so two text values passed in swapped positions still compile and end up in
        // the wrong fields.
        this.id = tid;
        this.facebookID=tfacebookID;
        this.name = tname;
        this.email=temail;
        this.gender=tgender;
        this.birthday=tbirthday;
        this.dateinscription=tdateinscription;
        this.latitude=tlatitude;
        this.longitude=tlongitude;
        this.lieu=tlieu;
        // derniereconnexion is the only parameter named like its field, so the this. prefix is
        // what assigns the field. Without it, the parameter would be assigned to itself and the
        // field would stay null.
        this.derniereconnexion=derniereconnexion;
        this.description=tdescription;
        this.icipour=ticipour;
        this.photoprincipal=tphotoprinicpal;
        this.situation=tsituation;
        this.flash=tflash;
        this.bloque=ptbloque;

    }

    //E -  id
    public int getid() {
        return id;
    }

    public void setid(int tid) {
        this.id = tid;
    }

    //E -  facebookID
    public String getfacebookID() {
        return facebookID;
    }

    public void setfacebookID(String tfacebookID) {
        this.facebookID = tfacebookID;
    }

    //E -  Nom
    public String getname() {
        return name;
    }

    public void setname(String tname) {
        this.name = tname;
    }

    //E -  Email
    public String getemail() {
        return email;
    }

    public void setemail(String temail) {
        this.email = temail;
    }

    //E -  Gender
    public String getgender() {
        return gender;
    }

    public void setgender(String tgender) {
        this.gender = tgender;
    }

    //E -  Birthday
    public String getbirthday() {
        return birthday;
    }

    public void setbirthday(String tbirthday) {
        this.birthday = tbirthday;
    }

    //E -  Date inscription
    public String getdateinscription() {
        return dateinscription;
    }

    public void setdateinscription(String tdateinscription) {
        this.dateinscription = tdateinscription;
    }


    //E -  Latitude
    public String getlatitude() {
        return latitude;
    }

    public void setlatitude(String tlatitude) {
        this.latitude = tlatitude;
    }

    //E -  Longitude
    public String getlongitude() {
        return longitude;
    }

    public void setlongitude(String tlongitude) {
        this.longitude = tlongitude;
    }

    //E -  lieu
    public String getlieu() {
        return lieu;
    }

    public void setlieu(String tlieu) {
        this.lieu = tlieu;
    }

    //E -  Dernière connexion
    public String getderniereconnexion() {
        return derniereconnexion;
    }

    public void setderniereconnexion(String tderniereconnexion) {
        this.derniereconnexion = tderniereconnexion;
    }

    //E -  Description
    public String getdescription() {
        return description;
    }

    public void setdescription(String tdescription) {
        this.description = tdescription;
    }

    //E -  Ici pour
    public String geticipour() {
        return icipour;
    }

    public void seticipour(String ticipour) {
        this.icipour = ticipour;
    }



    //E -  Photo principale
    public int getphotoprincipal () {
        // Returns the photo index as stored. The empty constructor leaves it 0, the default for an
        // int field.
        return photoprincipal;
    }

    public void setphotoprincipal(int tphotoprincipal) {
        this.photoprincipal = tphotoprincipal;
    }



    //E -  Situation
    public String getsituation(){
        return situation;
    }
    public void setsituation(String tsituation){
        this.situation=tsituation;
    }

    //E -  Flash
    public int getflash(){
        // flash and bloque are plain ints with no range check, so any value given to the
        // constructor or a setter is returned as is.
        return flash;
    }
    public void setflash(int tflash){
        this.flash=tflash;
    }

    //E -  Bloque
    public int getbloque(){
        return bloque;
    }
    public void setbloque(int tbloque){
        this.bloque=tbloque;
    }
}
