/*
 * Holds the German texts for the same keys as the base bundle. The standard resource bundle lookup
 * picks this class when the requested locale's language is de. Its table is read through
 * getContents, and any key missing here is served from the base bundle, which acts as this
 * bundle's parent in that lookup.
 */
package oracle.security.rdbms.server.UserMigrate.mesg;

import java.util.ListResourceBundle;

public class MsgString_de extends ListResourceBundle
{
    /**
     * Each row pairs a key with its translated text. Keys must match the base bundle's keys
     * exactly, because a misspelt key does not replace the base text; it adds an entry nobody asks
     * for. Placeholders {0} and {1} keep the same numbers as in the base text, so one argument
     * list fits every language. The letters ö and ü only come out right if the compiler reads this
     * file in the encoding it was saved in.
     */
    static final Object[][] s_contents = {
        { "GUMAMSG_RELEASE_NUMBER", "UMU: Release {1} - Production am {0}" },
        { "GUMAMSG_COPYRIGHT_MESSAGE", "Copyright (c) {0}, Oracle. All rights reserved. Alle Rechte vorbehalten." },
        { "GUMAMSG_LOGGING_FAIL", "Protokollierung nicht möglich" },
        { "GUMAMSG_GUMA_ERROR", "Interner Fehler" },
        { "GUMAMSG_DBCONN_FAIL", "Fehler bei Datenbankverbindung" },
        { "GUMAMSG_DIRCONN_FAIL", "Fehler bei Directory-Verbindung" },
        { "GUMAMSG_DB_ERROR", "Datenbankfehler" },
        { "GUMAMSG_DIRECTORY_ERROR", "Directory-Fehler" },
        { "GUMAMSG_INVALID_ARGUMENT_VALUE", "Argument oder Wert ungültig" },
        { "GUMAMSG_MISSING_DUPLICATE_ARGUMENT", "Fehlendes oder doppeltes  Argument" },
        { "GUMAMSG_INVALID_ARGUMENT_PHASE", "Ungültige Argumente für die Phase" },
        { "GUMAMSG_ERROR_READFILE", "Fehler beim Lesen der Datei" },
        { "GUMAMSG_DBADMIN_USERNAME", "Datenbankadministrator-Benutzername >> " },
        { "GUMAMSG_DBADMIN_PASSWORD", "Datenbankadministrator-Kennwort >> " },
        { "GUMAMSG_ENTADMIN_DN", "Enterprise-Administrator-DN/UserID >> " },
        { "GUMAMSG_ENTADMIN_PASSWORD", "Enterprise-Administrator-Kennwort >> " },
        { "GUMAMSG_ORACLE_SID", "Oracle-SID >> " },
        { "GUMAMSG_TYPE_USERS", "Benutzertypen, [USERS] >> " },
        { "GUMAMSG_LIST_USERSLIST", "Liste der Benutzer, [USERSLIST] >> " },
        { "GUMAMSG_FILE_USERSFILE", "Datei mit Benutzern, [USERSFILE] >> " },
        { "GUMAMSG_LOCALHOST_FAIL", "Abrufen des lokalen Host-Namens nicht möglich." },
        { "GUMAMSG_INPUT_ERROR", "Eingabefehler" },
        { "GUMAMSG_DBOBJECT_ABSENT", "Datenbankobjekt fehlt" },
        { "GUMAMSG_DBOBJECT_PRESENT", "Datenbankobjekt vorhanden" },
        { "GUMAMSG_DB_NOTREGISTERED", "Die Datenbank ist nicht beim Verzeichnis registriert." },
        { "GUMAMSG_DB_NOTINDOMAIN", "Die Datenbank ist in keiner Domain" },
        { "GUMAMSG_MULT_ENTRY", "Mehrere Einträge gefunden" },
        { "GUMAMSG_ENTRY_FOUND", "Eintrag gefunden" },
        { "GUMAMSG_NO_ENTRY", "Kein Eintrag gefunden." },
        { "GUMAMSG_ATTR_NOTSET", "Attributwert fehlt." },
        { "GUMAMSG_ATTR_MISSING", "Attribut fehlt." },
        { "GUMAMSG_NICKATTR_EXISTS", "Attribut für Kurznamen ist vorhanden." },
        { "GUMAMSG_ATTR_EXISTS", "Attribut ist vorhanden." },
        { "GUMAMSG_INVALID_VALUE", "Ungültiger Wert" },
        { "GUMAMSG_VALUE_MISMATCH", "Fehlende Übereinstimmung bei Wert" },
        { "GUMAMSG_VALUE_IGNORE", "Wert ignoriert" },
        { "GUMAMSG_NOTUNDER_SEARCHBASES", "Nicht unter Suchgrundlagen" },
        { "GUMAMSG_VERIFIER_FAIL", "Generierung von Verifizierung nicht möglich." },
        { "GUMAMSG_PROCESS_SUCCESS", "Verarbeitung erfolgreich ausgeführt." },
        { "GUMAMSG_PROCESS_FAIL", "Verarbeitung nicht möglich." },
        { "GUMAMSG_TABLE_SYS", "Erstellen von Interface-Tabelle in SYS-Schema nicht zulässig" },
        { "GUMAMSG_TABLE_OPTION", "Wählen Sie: [1] Tabelle löschen; [2] Tabelle neu erstellen; [3] Inhalt erneut verwenden" }
    };

    /**
     * The inherited lookup builds its map from this array on first use. If a key appeared twice,
     * only the later row's text would remain.
     */
    @Override
    public Object[][] getContents()
    {
        // The static table is handed back directly, so all instances of this bundle share it.
        return(s_contents);
    }
}
