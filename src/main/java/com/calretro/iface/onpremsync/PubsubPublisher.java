/*
 * Publishes one string message to a Google Cloud Pub/Sub topic and reports success as a boolean.
 * Each call reads the service-account JSON, builds credentials, takes the project and topic from
 * router configuration, creates a new Publisher, sends one UTF-8 message, waits for the result and
 * shuts the publisher down, so nothing is kept between calls.
 */
package com.calretro.iface.onpremsync;

import com.calretro.pacs.common.CloudConnectionUtils;
import com.calretro.pacs.gcp.GcpDeviceUtils;
import com.google.api.gax.core.CredentialsProvider;
import com.google.api.gax.core.FixedCredentialsProvider;
import com.google.api.gax.core.NoCredentialsProvider;
import com.google.api.gax.grpc.InstantiatingGrpcChannelProvider;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.pubsub.v1.Publisher;
import com.google.protobuf.ByteString;
import com.google.pubsub.v1.ProjectTopicName;
import com.google.pubsub.v1.PubsubMessage;

import io.grpc.ManagedChannelBuilder;

import imagemed.util.Helper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class PubsubPublisher implements CloudCommunicationService {

    @Override
    public boolean sendMessageToCloud(String message) {
        return publishMessage(message);
    }

    /**
     * Any exception from these steps, a failed publish included, is logged and makes the result
     * false. The steps run in order, so the service-account JSON is parsed before the endpoint
     * check and must be readable even when a plaintext endpoint is configured.
     */
    public boolean publishMessage(String messageContent) {
        boolean result = true;
        
        try {
            String serviceAccountJson = GcpDeviceUtils.getServiceAccountJson();
            GoogleCredentials googleCredentials = createGoogleCredentials(serviceAccountJson);
            CredentialsProvider credentialsProvider = createCredentialsProvider(googleCredentials);
            ProjectTopicName topicName = createTopicName();
            Publisher publisher = createPublisher(topicName, credentialsProvider);
            PubsubMessage pubsubMessage = createPubsubMessage(messageContent);

            publishAndShutdown(publisher, pubsubMessage);

        } catch (Exception e) {
            result = false;
            Helper.ERRORLOG("An error occurred while publishing the message: " + e.getMessage());
        }
        return result;
    }

    private GoogleCredentials createGoogleCredentials(String serviceAccountJson) throws IOException {
        // The JSON string is read as UTF-8 bytes, and try-with-resources closes the stream once
        // the credentials are parsed.
        try (InputStream credentialsStream = new ByteArrayInputStream(serviceAccountJson.getBytes(StandardCharsets.UTF_8))) {
            return GoogleCredentials.fromStream(credentialsStream);
        }
    }

    private CredentialsProvider createCredentialsProvider(GoogleCredentials googleCredentials) {
        return FixedCredentialsProvider.create(googleCredentials);
    }

    private ProjectTopicName createTopicName() {
        // The project ID and topic name come from the router configuration keys ProjectID and
        // PubSubTopic.
        String pubsubTopicName = CloudConnectionUtils.getRouterConfigData("PubSubTopic");
        return ProjectTopicName.of(CloudConnectionUtils.getRouterConfigData("ProjectID"), pubsubTopicName);
    }

    private Publisher createPublisher(ProjectTopicName topicName, CredentialsProvider credentialsProvider) throws IOException {
        // A router config "PubSubEndpoint" (host:port) names a Pub/Sub server reached without TLS or credentials.
        String endpoint = CloudConnectionUtils.getRouterConfigData("PubSubEndpoint");
        if (endpoint != null) {
            return Publisher.newBuilder(topicName).setCredentialsProvider(NoCredentialsProvider.create())
                    .setChannelProvider(InstantiatingGrpcChannelProvider.newBuilder().setEndpoint(endpoint)
                            .setChannelConfigurator(ManagedChannelBuilder::usePlaintext).build()).build();
        }
        // Without an endpoint setting, the builder's default Pub/Sub endpoint is used with the
        // service-account credentials.
        return Publisher.newBuilder(topicName).setCredentialsProvider(credentialsProvider).build();
    }

    private PubsubMessage createPubsubMessage(String messageContent) {
        ByteString data = ByteString.copyFromUtf8(messageContent);
        return PubsubMessage.newBuilder().setData(data).build();
    }

    /**
     * get() blocks until the publish completes and rethrows its failure; the finally block shuts
     * the publisher down either way and waits at most one minute for pending work to finish.
     */
    private void publishAndShutdown(Publisher publisher, PubsubMessage pubsubMessage) throws Exception {
        try {
            publisher.publish(pubsubMessage).get();
        } finally {
            publisher.shutdown();
            publisher.awaitTermination(1, TimeUnit.MINUTES);
        }
    }
}
