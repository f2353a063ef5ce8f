/*
 * Extracts HTTP Basic credentials from a JAX-WS request's Authorization header when constructed;
 * callers then read hasBasicCredentials(), getUserid() and getPassword(). Only the first
 * Authorization header value is used. Every rejection path leaves all three fields null, so
 * hasBasicCredentials() then returns false.
 */
package com.calretro.iface.impl;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Web Service Authentication
 * 
 * Supports:
 * 1. Basic Authentication (base64 encoded string with userid:password)
 */
public class WSAuthentication {
  enum Type { Basic };
 
  private static final Logger logger = LogManager.getLogger("com.calretro.epws.credentials");
  private WebServiceContext wsContext;
  
  private Type credentialsType;  
  private String userid;
  private String password;
    
  public WSAuthentication(WebServiceContext wsContext) {
        this.wsContext = wsContext;
        credentialsType = null;
        userid = null;
        password = null;
        
        checkBasicAuthentication();
  }
    
  
  /**
   * Returns true only when the scheme is "basic" in any case and the decoded payload contains a
   * colon; every other path logs and returns false.
   */
  boolean  checkBasicAuthentication() {
    MessageContext msgContext = wsContext.getMessageContext();
    
    @SuppressWarnings("unchecked")
    Map<String,List<String>> http_headers = (Map<String,List<String>>)
                msgContext.get(MessageContext.HTTP_REQUEST_HEADERS);
    List<String> list = http_headers.get("Authorization");
    
    if (list == null || list.size() == 0) {  // basic authentication credentials are missing
        logger.debug("There is no Authorization header in the WS context, no basic authentication was requested.");
        return false;
    }    
       
    String userpass = list.get(0);
    
    try {
            StringTokenizer st = new StringTokenizer(userpass);
            // The first space-delimited token is the scheme; a header with no tokens throws
            // NoSuchElementException, which the outer catch handles.
            String authScheme = st.nextToken(" ");
            if(!"basic".equalsIgnoreCase(authScheme)) {
                logger.error("Authentication scheme '{}' is not supported", authScheme);
                return false;
            }
    
            // Removes the scheme and the whitespace after it to leave the Base64 token; the scheme
            // text is used as a regular expression here.
            String token = userpass.replaceFirst(authScheme + "\\p{Space}+", "");
            
            String credentials = null;
            try {
                byte[] buf = Base64.getDecoder().decode(token);
                // new String(byte[]) decodes with the platform default charset.
                credentials = new String(buf);
            }
            catch(Exception e) {
                logger.error("Basic Authentication failed. Base64 encoded string was expected.");
                return false;
            }
                
            // Splits at the first colon, so the password may contain colons: "user:a:b" gives
            // userid "user" and password "a:b".
            int p = credentials.indexOf(":");
            if (p > -1) {
                userid = credentials.substring(0,p);
                password = credentials.substring(p+1);
                credentialsType = Type.Basic;
                return true;
            }
            else
                logger.error("Basic Authentication failed. Colon (':') was expected.");
                    
    } catch (Exception e) {
      // Any other exception is logged through catching() and ends in false.
      logger.catching(e);
    }

    return false;
  }  

  public boolean hasBasicCredentials() {
    return credentialsType == Type.Basic;
  }
  
  public String getUserid() {
     return userid;
  }
  
  
  public String getPassword() {
    return password;
  }
}
