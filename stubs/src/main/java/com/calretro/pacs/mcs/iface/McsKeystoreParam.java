// Stand-in for the PACS host (not part of this module): how the media creation service logs in as itself, as user "mcs" (the real one loads and signs with its keystore entry, hence the exceptions).
package com.calretro.pacs.mcs.iface;

import com.calretro.pacs.toolbox.KeystoreParam;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

public class McsKeystoreParam implements KeystoreParam
{
    public McsKeystoreParam() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, UnrecoverableEntryException,
            InvalidKeyException, SignatureException, IOException
    {
    }

    @Override
    public String getServiceName()
    {
        return "mcs";
    }
}
