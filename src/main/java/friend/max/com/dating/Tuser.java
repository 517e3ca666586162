/*
 * Holds one row of a conversation list as eleven private fields with matching getters and setters
 * and no other behaviour. The fields are the int id, two Facebook ids, the message text, a vu
 * string, a date string, voiremetteur and voirdestinataire strings, the principal photo index, a
 * bloque int and a name. Values are stored and returned unchanged, with no parsing, conversion or
 * checks on any of them.
 */
package friend.max.com.dating;

public class Tuser {


    //D - Tous les champs de la table qu'il faut mettre pour la chat
    private int id;
    private String idfacebook;
    private String idfacebook2;
    private String message;
    private String vu;
    private String ladate;
    private String voiremetteur;
    private String voirdestinataire;
    private int photoprincipal;
    /**
     * Kept as an int with no range check, so any value given to the constructor or setBloque is
     * returned as is. The empty constructor leaves it 0, like id and photoprincipal.
     */
    private int bloque;
    private String nom;

    //D - Contructeur vide
    public Tuser() {

    }

    /**
     * The parameter order differs from the field order: the message comes before the second
     * Facebook id, and the name comes last. Eight of the eleven arguments are Strings, so swapped
     * text arguments compile silently and fill the wrong fields.
     */
    public Tuser(int tid, String identifaceb, String tmsg,String tidfacebook2,String tvu, String tladate,String tvoiremetteur,String tvoirdestinataire,int tphotoprincipal,int tbloque,String tnom) {
        this.id = tid;
        this.idfacebook = identifaceb;
        this.idfacebook2 = tidfacebook2;
        this.message = tmsg;
        this.vu = tvu;
        this.ladate = tladate;
        this.voiremetteur=tvoiremetteur;
        this.voirdestinataire=tvoirdestinataire;
        this.photoprincipal=tphotoprincipal;
        this.bloque=tbloque;
        this.nom=tnom;

    }


    //D - id
    public int getid() {
        return id;
    }

    public void setid(int tid) {
        this.id = tid;
    }


    //D - facebookID
    public String getIdfacebook() {
        return idfacebook;
    }

    public void setIdfacebook(String identifaceb) {
        this.idfacebook = identifaceb;
    }


    //D - facebookID 2
    public String getIdfacebook2() {
        return idfacebook2;
    }

    public void setIdfacebook2(String identifaceb) {
        this.idfacebook2 = identifaceb;
    }

    //D - message
    public String getMessage() {
        return message;
    }

    public void setMessage(String tmsg) {
        this.message = tmsg;
    }

    /**
     * Spelled getNom/setNom here, unlike getnom/setnom in Tchat. Code that handles both classes
     * must use each class's own spelling.
     */
    public String getNom() {
        return nom;
    }

    public void setNom(String tnom) {
        this.nom = tnom;
    }

    //D - Vu
    public String getVu() {
        return vu;
    }

    public void setVu(String tvu) {
        this.vu = tvu;
    }


    //D - date
    public String getLadate() {
        return ladate;
    }

    public void setLadate(String tladate) {
        this.ladate = tladate;
    }

    //D - voiremeteur
    public String getVoiremetteur() {
        return voiremetteur;
    }

    public void setVoiremetteur(String tvoiremetteur) {
        this.voiremetteur = tvoiremetteur;
    }

    //D - voirdestinataire
    public String getVoirdestinataire() {
        return voirdestinataire;
    }

    public void setVoirdestinataire(String tvoirdestinataire) {
        this.voirdestinataire = tvoirdestinataire;
    }

    //D - Photo Principal
    public int getphotoprincipal() {
        return photoprincipal;
    }

    public void setphotoprincipal(int photoprincipal) {
        this.photoprincipal = photoprincipal;
    }

    //D - Compte bloquer ou non ?
    public int getBloque() {
        return bloque;
    }

    public void setBloque(int ptbloque) {
        this.bloque = ptbloque;
    }



}
