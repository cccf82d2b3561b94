/*
 * Spring service around the Azure Storage SDK. The constructor parses a connection string into a
 * CloudStorageAccount and builds a blob client from it. uploadBlobOnAzure takes a container name,
 * a blob key, a content stream and a metadata map.
 */
package com.lw.viot.mobile.azure;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobDirectory;

import java.io.InputStream;
import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class AzureUtil {
    private CloudStorageAccount cloudStorageAccount;
    private CloudBlobClient cloudBlobClient;
    private CloudBlobDirectory cloudBlobDirectory;

    /**
     * Any exception here is caught, so bean creation continues and the fields can remain null.
     */
    public AzureUtil(){
        try {
            cloudStorageAccount = CloudStorageAccount.parse("");
            cloudBlobClient = cloudStorageAccount.createCloudBlobClient();
        } catch (Exception e) {
        }
    }

    public Boolean uploadBlobOnAzure(String containerName , String keyName,
            InputStream fileInputStream,
            HashMap<String, String> metaInfo){
        try {
            cloudStorageAccount.createCloudBlobClient();
        } catch (Exception e) {
        }
        return null;

    }




}
