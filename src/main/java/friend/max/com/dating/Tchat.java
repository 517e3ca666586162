/*
 * Holds one chat row as plain values: an int id, a sender Facebook id, the recipient's Facebook
 * id, the message text, its date, a name, a principal photo index, a last-connection string and a
 * vu string. It has no logic. Callers fill it through the nine-argument constructor or the setters
 * and read it back through the getters.
 */
package friend.max.com.dating;

public class Tchat {


    //D - Tous les champs de la table qu'il faut mettre pour la chat

    private String idfacebook;
    private String message;
    private String ladate;
    private String nom;
    /**
     * Kept as an int, while the date, last connection, vu and recipient values are raw strings.
     * Nothing here parses or checks them. The empty constructor leaves both ints at 0 and every
     * string null.
     */
    private int photoprincipal;
    private int id;
    private String derniereconnexion;
    private String vu;
    private String idfacebookdestinataire;


    //D - Contructeur vide
    public Tchat() {

    }

    //D - Contructeur avec paramètres
    public Tchat(String tidfacebook, String tpnom, int tphotoprincipal, String derniere, int id,String tmessage, String tdate,String tvu,String tidfacebookdestinataire) {

        // The parameter order (Facebook id, name, photo index, last connection, id, message, date,
        // vu, recipient id) differs from the field order. Seven of the nine arguments are Strings,
        // so two swapped text arguments still compile and land in the wrong fields. Callers must
        // follow this exact order.
        this.id = id;
        this.idfacebook = tidfacebook;
        this.message = tmessage;
        this.ladate=tdate;
        this.nom = tpnom;
        this.photoprincipal=tphotoprincipal;
        this.derniereconnexion=derniere;
        this.vu=tvu;
        this.idfacebookdestinataire=tidfacebookdestinataire;

    }

    //D - id
    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    //D - facebookID
    public String getIdfacebook() {
        return idfacebook;
    }

    public void setIdfacebook(String identifaceb) {
        this.idfacebook = identifaceb;
    }

    //D - message
    public String getMessage() {
        return message;
    }

    public void setMessage(String tmessage) {
        this.message = tmessage;
    }

    //D - date de lenvoi
    public String getLadate() {
        return ladate;
    }

    public void setLadate(String tladate) {
        this.ladate = tladate;
    }

    //D - nom
    public String getnom() {
        return nom;
    }

    public void setnom(String tnom) {
        this.nom = tnom;
    }


    //D - Photo Principal
    public int getphotoprincipal() {
        return photoprincipal;
    }

    public void setphotoprincipal(int photoprincipal) {
        this.photoprincipal = photoprincipal;
    }


    //D - date de connexion
    public String getDerniereconnexion() {
        return derniereconnexion;
    }

    public void setDerniereconnexion(String tderniereconnexion) {
        this.derniereconnexion = tderniereconnexion;
    }


    //D - vu
    public void setvu(String tvu){
        this.vu=tvu;
    }

    public String getvu() {
        return vu;
    }


    //D - id facebook de destinataire
    public String getidfacebookdestinataire() {
        return idfacebookdestinataire;
    }

    public void setidfacebookdestinataire(String identifacebook) {
        this.idfacebookdestinataire = identifacebook;
    }



}
