/*
 * Posts one module's feedback to an HTTP endpoint and reports the outcome as a FeedbackStateChange
 * property. send first publishes DELIVERY, then copies message, name and e-mail from the store
 * into a FeedbackDto and hands it to the background worker. The worker's function performs the
 * request off the UI thread, and the callback publishes SENT or FAILED. The worker can be replaced
 * through setBackgroundWorker, which the constructor also uses to install the Swing-based default.
 */
package de.daldalio.arribalib.feedback;

import de.daldalio.arriba.shared.modules.ModuleId;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;

import org.apache.hc.client5.http.config.RequestConfig;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.ClassicHttpRequest;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpStatus;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.support.ClassicRequestBuilder;
import org.apache.hc.core5.util.Timeout;
import org.jdesktop.application.AbstractBean;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends feedback to the feedback endpoint. This requires an Internet
 * connection.
 *
 * This class uses the {@link BackgroundWorker}.
 */
public class FeedbackSender extends AbstractBean {

    private static final Logger LOG = LoggerFactory.getLogger(FeedbackSender.class);

    /**
     * Starts at NEW. Each update is a fresh FeedbackStateChange, and that class does not override
     * equals, so even a repeated state, such as FAILED twice, still reaches listeners.
     */
    private final ReadOnlyObjectWrapper<FeedbackStateChange> feedbackStateChange
            = new ReadOnlyObjectWrapper<>(this, "feedbackStateChange", FeedbackStateChange.to(Feedback.State.NEW));

    private BackgroundWorker<FeedbackDto, Feedback.State> backgroundWorker;

    private final FeedbackStore feedbackStore;
    private final ModuleId moduleId;
    private final URI uri;
    private final RequestConfig requestConfig;

    public FeedbackSender(FeedbackStore feedbackStore, ModuleId moduleId, URI uri, Timeout timeout) {
        this.feedbackStore = Objects.requireNonNull(feedbackStore);
        this.moduleId = Objects.requireNonNull(moduleId);
        this.uri = Objects.requireNonNull(uri);

        // The one timeout applies to connecting, to leasing a connection and to waiting for the
        // response. With the 10 seconds the view model passes, each of these phases may take up to
        // 10 seconds.
        this.requestConfig = RequestConfig.custom()
                .setConnectTimeout(timeout)
                .setConnectionRequestTimeout(timeout)
                .setResponseTimeout(timeout)
                .build();

        initPropertyChangeSupport();
        initDefaultBackgroundWorker();
    }

    private void initPropertyChangeSupport() {
        this.feedbackStateChange.addListener((obs, oldValue, newValue) -> {
            firePropertyChange(this.feedbackStateChange.getName(), oldValue, newValue);
        });
    }

    private void initDefaultBackgroundWorker() {
        this.setBackgroundWorker(new BackgroundWorkerSwing(
                feedbackDto -> {
                    //background
                    LOG.debug("feedbackDto = {}", feedbackDto);
                    // A new client is built and closed for every send, carrying the request config
                    // with the timeouts.
                    try (CloseableHttpClient httpclient = HttpClients.custom()
                            .setDefaultRequestConfig(requestConfig)
                            .build()) {
                        // The body is the JSON produced by FeedbackDto.toString.
                        ClassicHttpRequest request = ClassicRequestBuilder
                                .post(uri)
                                .addHeader("Arriba-Access-Token", "YOUR_ACCESS_TOKEN")
                                .addHeader("accept", "application/json")
                                .addHeader("cache-control", "no-cache")
                                .setEntity(feedbackDto.toString(),
                                        ContentType.APPLICATION_JSON)
                                .build();
                        try (CloseableHttpResponse response = httpclient.execute(request)) {
                            int responseCode = response.getCode();
                            LOG.debug("Send feedback result: status={}, reason={}",
                                    responseCode,
                                    response.getReasonPhrase());

                            // Only 201 Created counts as success. Any other status, including 200,
                            // falls through to FAILED after the response body is logged at debug
                            // level.
                            if (responseCode == HttpStatus.SC_CREATED) {
                                return Feedback.State.SENT;
                            } else {
                                //debug level
                                {
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    // Reads the error body for the log, then consumes the entity
                                    // so the response can be released.
                                    response.getEntity().writeTo(bos);
                                    LOG.debug("  Failure details: {}",
                                            new String(bos.toByteArray(), StandardCharsets.UTF_8));
                                    EntityUtils.consume(response.getEntity());
                                }
                            }
                        }
                    } catch (IOException e) {
                        // Connection failures and timeouts arrive here as IOException and also end
                        // in FAILED.
                        LOG.warn("Failed to send feedback",e);
                    }
                    return Feedback.State.FAILED;
                }, //callback
                this::callback)
        );
    }

    public void setBackgroundWorker(BackgroundWorker<FeedbackDto, Feedback.State> backgroundWorker) {
        this.backgroundWorker = Objects.requireNonNull(backgroundWorker);
    }

    /**
     * Is called within the UI thread
     *
     * @param state new State
     */
    void callback(Feedback.State state) {
        // Publishes SENT or FAILED. The view model copies this into the Feedback, which updates
        // the button and the status text.
        this.feedbackStateChange.set(FeedbackStateChange.to(state));
    }

    public FeedbackStateChange getFeedbackStateChange() {
        return feedbackStateChange.get();
    }

    public ReadOnlyObjectProperty<FeedbackStateChange> feedbackStateChangeProperty() {
        return feedbackStateChange.getReadOnlyProperty();
    }

    public void send() {
        // In order to give immediate feedback to the user that his/her input
        // was captured and (probably) will be send.
        this.feedbackStateChange.set(FeedbackStateChange.to(Feedback.State.DELIVERY));

        // Values are read at send time, so edits made while the request runs are not part of it.
        FeedbackDto dto = new FeedbackDto(moduleId,
                feedbackStore.forModule(moduleId).getMessage(),
                feedbackStore.getName(),
                feedbackStore.getEmail());

        backgroundWorker.execute(dto);
    }
}
