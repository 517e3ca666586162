package friend.max.com.dating;

/**
 * A plain holder with public fields and no constructor, so every field is null until assigned, as
 * Photobig does for facebookID.
 */
public  class User {
    // fields
    public  String name;                // The user's name
    public  String email;               // The user's email address
    public  String gender;              // The user's gender
    public  String birthday;            // The user's birthday
    public  String facebookID;          // The user's Facebook ID
    public  String facebookIDD;
}
