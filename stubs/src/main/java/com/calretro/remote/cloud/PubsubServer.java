// Stand-in for a remote system (not part of this module): Google Cloud Pub/Sub's publish service (method Publish of the gRPC service google.pubsub.v1.Publisher, with the google-cloud-pubsub package's generated message classes), served without TLS on 127.0.0.1; it keeps every message it receives (in memory, and one line per message appended to a record file).
package com.calretro.remote.cloud;

import com.google.pubsub.v1.PublishRequest;
import com.google.pubsub.v1.PublishResponse;
import com.google.pubsub.v1.PubsubMessage;
import com.google.pubsub.v1.PubsubProto;

import io.grpc.BindableService;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.protobuf.ProtoUtils;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Run: PubsubServer <port> [record file]; serves 127.0.0.1:<port> until killed. The record file (default
 * ${java.io.tmpdir}/pubsub-<port>.log) gets "<message id> <topic> <data>" per message.
 * Topics are "projects/<project>/topics/<topic>"; any other name is refused (INVALID_ARGUMENT), as Pub/Sub does.
 */
public class PubsubServer implements BindableService
{
    /** The Publisher service as the package's proto descriptor names it (google.pubsub.v1.Publisher), and its Publish method. */
    private static final String SERVICE = PubsubProto.getDescriptor().findServiceByName("Publisher").getFullName();
    private static final MethodDescriptor<PublishRequest, PublishResponse> PUBLISH = MethodDescriptor.<PublishRequest, PublishResponse>newBuilder()
            .setType(MethodDescriptor.MethodType.UNARY)
            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE, "Publish"))
            .setRequestMarshaller(ProtoUtils.marshaller(PublishRequest.getDefaultInstance()))
            .setResponseMarshaller(ProtoUtils.marshaller(PublishResponse.getDefaultInstance()))
            .build();

    /** One received message. */
    public static final class Received
    {
        public final String messageId;
        public final String topic;
        public final String data;

        Received(String messageId, String topic, String data)
        {
            this.messageId = messageId;
            this.topic = topic;
            this.data = data;
        }
    }

    private final File record;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private Server server;

    public PubsubServer(File record)
    {
        this.record = record;
    }

    /** Serves the Publisher service on 127.0.0.1:port. */
    public PubsubServer start(int port) throws IOException
    {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port)).addService(this).build().start();
        return this;
    }

    public void stop()
    {
        server.shutdownNow();
    }

    /** What arrived so far, in order. */
    public List<Received> getReceived()
    {
        return received;
    }

    @Override
    public ServerServiceDefinition bindService()
    {
        return ServerServiceDefinition.builder(SERVICE).addMethod(PUBLISH, ServerCalls.asyncUnaryCall(this::publish)).build();
    }

    private void publish(PublishRequest request, StreamObserver<PublishResponse> responseObserver)
    {
        if (!request.getTopic().matches("projects/[^/]+/topics/[^/]+"))
        {
            responseObserver.onError(Status.INVALID_ARGUMENT.withDescription("Invalid resource name given (name=" + request.getTopic() + ")")
                    .asRuntimeException());
            return;
        }
        PublishResponse.Builder response = PublishResponse.newBuilder();
        for (PubsubMessage message : request.getMessagesList())
        {
            Received r = new Received(String.valueOf(nextId.getAndIncrement()), request.getTopic(), message.getData().toStringUtf8());
            received.add(r);
            if (record != null)
            {
                try
                {
                    Files.write(record.toPath(), (r.messageId + " " + r.topic + " " + r.data + "\n").getBytes(StandardCharsets.UTF_8),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                catch (IOException e)
                {
                    System.err.println("pubsub: record file: " + e);
                }
            }
            response.addMessageIds(r.messageId);
        }
        responseObserver.onNext(response.build());
        responseObserver.onCompleted();
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args[0]);
        File record = new File(args.length > 1 ? args[1] : new File(System.getProperty("java.io.tmpdir"), "pubsub-" + port + ".log").getPath());
        new PubsubServer(record).start(port);
        System.out.println("pubsub: serving 127.0.0.1:" + port + ", record " + record);
        Thread.currentThread().join();
    }
}
