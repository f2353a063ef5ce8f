// Stand-in for the PACS host (not part of this module): the router's Google service account (${CONF}/service-account.json, made with a new RSA key when the router first needs it) and the ID tokens it signs for calls to the cloud.
package com.calretro.pacs.gcp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import imagemed.imsession.IMEnvBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.UUID;

public class GcpDeviceUtils
{
    private static final String PEM_BEGIN = "-----BEGIN PRIVATE KEY-----";
    private static final String PEM_END = "-----END PRIVATE KEY-----";

    /** The router's service account key file (JSON, as Google issues it). */
    public static synchronized String getServiceAccountJson() throws IOException
    {
        File file = new File(IMEnvBase.getEnv("CONF"), "service-account.json");
        if (!file.isFile())
        {
            try
            {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2048);
                KeyPair pair = gen.generateKeyPair();
                JsonObject sa = new JsonObject();
                sa.addProperty("type", "service_account");
                sa.addProperty("project_id", "router");
                sa.addProperty("private_key_id", UUID.randomUUID().toString().replace("-", ""));
                sa.addProperty("private_key", PEM_BEGIN + "\n"
                        + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(pair.getPrivate().getEncoded())
                        + "\n" + PEM_END + "\n");
                sa.addProperty("client_email", "router@router.iam.gserviceaccount.com");
                sa.addProperty("client_id", String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits())));
                sa.addProperty("token_uri", "https://oauth2.googleapis.com/token");
                Files.writeString(file.toPath(), new Gson().toJson(sa), StandardCharsets.UTF_8);
            }
            catch (GeneralSecurityException e)
            {
                throw new IOException("Service account key cannot be made: " + e.getMessage(), e);
            }
        }
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }

    /** An ID token (JWT, RS256, signed with the service account's key) for calling the URL (its audience); valid for an hour. */
    public static String getIdToken(String url) throws IOException
    {
        JsonObject sa = new Gson().fromJson(getServiceAccountJson(), JsonObject.class);
        String pem = sa.get("private_key").getAsString().replace(PEM_BEGIN, "").replace(PEM_END, "").replaceAll("\\s", "");
        long now = System.currentTimeMillis() / 1000;
        JsonObject header = new JsonObject();
        header.addProperty("alg", "RS256");
        header.addProperty("typ", "JWT");
        header.addProperty("kid", sa.get("private_key_id").getAsString());
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", sa.get("client_email").getAsString());
        claims.addProperty("sub", sa.get("client_email").getAsString());
        claims.addProperty("aud", url);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try
        {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(key);
            signature.update(unsigned.getBytes(StandardCharsets.US_ASCII));
            return unsigned + "." + b64.encodeToString(signature.sign());
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException("ID token cannot be signed: " + e.getMessage(), e);
        }
    }
}
