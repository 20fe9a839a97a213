package oracle.security.xs;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.SAXException;

class XSUtils {

    /**
     * A parse error is thrown, so no partly built ACL is returned; the stream is closed only on
     * success.
     */
    static ACL parseAclXML(InputStream stream, ACL acl) throws XSSecurityManagerException {
        SAXParser parser = new SAXParser();
        AclContentHandler handler = new AclContentHandler(acl);
        parser.setContentHandler(handler);
        parser.setLexHandler(handler);
        try {
            parser.parse(stream);
            stream.close();
        } catch (IOException e) {
            throw new XSSecurityManagerException(e.toString());
        } catch (SAXException e) {
            throw new XSSecurityManagerException(e.toString());
        }

        return handler.getACL();
    }

    /**
     * Expects text like 2000-01-01T10:00:00.123456+05:30; the offset becomes +0530 to suit pattern
     * Z.
     */
    static Date convertACEDate(String s) {
        SimpleDateFormat sdf;
    
        // Replaces the T only when a digit precedes it.
        s = s.replaceFirst("([0-9])T","$1 ");
        // SSSSSS reads the fraction as a millisecond count, so only its first three digits are
        // kept: 123456 is 123 milliseconds.
        s = s.replaceFirst("(\\.[0-9]{3})[0-9]+", "$1");
    
        //TimeZone may only have 2 precision units, or none, so handle both cases
        // when it exists, the sign of hour is there as well
        if(s.charAt(s.length()-3) == ':' && (s.charAt(s.length()-6) == '+' || 
                                             s.charAt(s.length()-6) == '-')) {
              //Cut the ':' from timezone
             s = s.substring(0, s.length()-3).concat(s.substring(s.length()-2, s.length()));
             sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSSZ");
         } else {
            //any other timezone suffix is ignored
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS");
        }
        
        // Returns null rather than throwing when parsing fails.
        return sdf.parse(s, new ParsePosition(0));
    }

    /**
     * Throws the supplied exception when the value is null or longer than max; an empty string
     * passes.
     */
    public static void validateString(String val, 
                               int      max, 
                               Throwable th) throws Throwable {
        if(val == null || val.length() > max) {
            throw th;
        }
    }
}
