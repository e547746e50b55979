/*
 * Holds application-wide settings as public static non-final fields: page addresses, a base site
 * address, storage credentials, an app code, a version and a public key. Any code can read or
 * reassign them at run time, and later reads see the new value.
 */
package com.elrivio.cheliang.config;

public class ApiConfig {
    public static String buyerProtocolUrl = "http://portal.example/buyerProtocol.htm";
    public static String forumNeedKnowUrl = "http://portal.example/forumNeedKnow.htm";
    public static String salerNeedKnowUrl = "http://portal.example/salerNeedKnow.htm";
    public static String privateProvisionUrl = "http://portal.example/privateProvision.htm";
    public static String userServiceProtocolUrl = "http://portal.example/userServiceProtocol.htm";
    public static String siteBaseUrl = "http://portal.example";
    public static String ossAccessKeyId = "";
    public static String ossAccessKeySecret = "";
    public static String ossEndpoint = "";
    public static String ossBucketName = "";
    public static String ossSecurityToken = "";
    public static String appCode = "YOUR_APP_ID";
    public static String version = "";
    /**
     * The key text is joined from several literals with embedded \n breaks, so any parser that
     * reads it must accept line breaks.
     */
    public static String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWtWoFFjGwMGvkDohxUS7XCJTp\n" +
            "BEOcLD2a2L8o2I6hK+ICaWOETzxm2y6uTUbFkS4jnalO3dDJpMnP64J+VpNCVCVx\n" +
            "aLqA7qxuT5Au5vGsoVxwhQVfhoFT+Og4SIEIUJthY/P7iQ5H4HZ3HXLD0tFsQ+kJ\n" +
            "HPDXefx0Pk8D6F1syQIDAQAB";

}
