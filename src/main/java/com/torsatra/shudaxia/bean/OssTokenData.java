/*
 * Bundle of seven strings: access key id and secret, security token, bucket, domain, endpoint and
 * expiration. All of them are stored and returned unchanged, and the expiration is never parsed
 * here.
 */
package com.torsatra.shudaxia.bean;

public class OssTokenData {

    /**
     * The field names start with a capital letter, so a mapper that binds by field name expects
     * capitalized keys such as AccessKeyId.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Bucket;
    private String Domain;
    private String Endpoint;
    private String Expiration;
    private String SecurityToken;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getBucket() {
        return Bucket;
    }

    public String getDomain() {
        return Domain;
    }

    public String getEndpoint() {
        return Endpoint;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    /**
     * Each setter can assign without "this" because its lower-case parameter is a different name
     * from the capitalized field.
     */
    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setBucket(String bucket) {
        Bucket = bucket;
    }

    public void setDomain(String domain) {
        Domain = domain;
    }

    public void setEndpoint(String endpoint) {
        Endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
