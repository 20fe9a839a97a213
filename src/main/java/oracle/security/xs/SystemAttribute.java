/*
 * Computes a built-in session attribute on each read instead of returning a stored value. getValue
 * follows the chain from this attribute to its namespace, that namespace's SessionInfo and its
 * session, then picks a SessionInfo field by attribute name. Byte identifiers are rendered with
 * Arrays.toString, times through a per-instance SimpleDateFormat, and numbers by string
 * concatenation. While the session is not attached every read gives null.
 */
package oracle.security.xs;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

public class SystemAttribute extends SessionAttribute{
	private String DATE_FORMAT = "yyyy:MM:dd:hh:mm:ss";
	/**
	 * One formatter per instance, shared by the three time attributes.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

	/**
	 * The attachment check comes before any field is read. Name matching is case-sensitive, so
	 * "username" falls through to null.
	 */
	public String getValue(){
		String attr = null;
		//Stale Handle check
		if(!getParentNamespace().getParentSession().parentSession.isAttached)
			return null;
		
		if("USERNAME".equals(getAttributeName())){ 
			attr = getParentNamespace().getParentSession().username;
		}else if("SESSION_ID".equals(getAttributeName())){
			// Renders the byte array in bracket form, e.g. bytes 1 and 2 give "[1, 2]"; a null
			// array gives the text "null".
			attr = Arrays.toString(getParentNamespace().getParentSession().sessionID);
		}else if("COOKIE".equals(getAttributeName())){
			attr = getParentNamespace().getParentSession().sessionCookie;
		}else if("PROXY_GUID".equals(getAttributeName())){
			attr = Arrays.toString(getParentNamespace().getParentSession().proxyID);
		}else if("CREATED_BY".equals(getAttributeName())){
			attr = Arrays.toString(getParentNamespace().getParentSession().creatorID);
		}else if("LAST_UPDATED_BY".equals(getAttributeName())){
			attr = Arrays.toString(getParentNamespace().getParentSession().updatorID);
		}else if("CREATE_TIME".equals(getAttributeName())){
			attr = formatDateTime(getParentNamespace().getParentSession().createTime);
		}else if("LAST_ACCESS_TIME".equals(getAttributeName())){
			attr = formatDateTime(getParentNamespace().getParentSession().accessTime);
		}else if("LAST_AUTHENTICATION_TIME".equals(getAttributeName())){
			attr = formatDateTime(getParentNamespace().getParentSession().lastAuthTime);
		}else if("INACTIVITY_TIMEOUT".equals(getAttributeName())){
			attr = getParentNamespace().getParentSession().inactivityTimeout+"";
		}else if("SESSION_SIZE".equals(getAttributeName())){
			// Reports the session info's current size estimate as decimal text.
			attr = getParentNamespace().getParentSession().getObjectSize()+"";
		}else{//unknown system attribute names yield null
			attr = null;
		}
		
		return attr;
	}
	
	/**
	 * Null input stays null; otherwise the time is formatted with the pattern above, where hh is
	 * the hour from 1 to 12.
	 */
	private String formatDateTime(Calendar dateTime){
		if(dateTime ==null)
			return null;
			
		return sdf.format(dateTime.getTime());
	}
	
	/**
	 * The value passed here is stored by the superclass but never consulted by getValue.
	 */
	public SystemAttribute(SessionNamespace namespace, String attrName, String val) throws InvalidXSAttributeException {
		super(namespace, attrName, val);
	}

}
