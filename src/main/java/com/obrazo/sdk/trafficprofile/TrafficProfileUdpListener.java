/*
 * Feeds UDP messages received during a traffic measurement into the shared TrafficProfileMeasurer,
 * branching on the message type. Handshake and echo replies each advance the exchange by calling
 * sendNextMessage(). Package messages are time-stamped and collected while a 3-second inactivity
 * timer is restarted. Only the first END message starts the finishing runnable, on a new thread.
 */
package com.obrazo.sdk.trafficprofile;

import com.obrazo.sdk.trafficprofile.udp.UdpClient;
import com.obrazo.sdk.trafficprofile.udp.messages.UdpHandshakeMessage;
import com.obrazo.sdk.trafficprofile.udp.messages.UdpMessage;
import com.obrazo.sdk.trafficprofile.udp.messages.UdpPackageMessage;

import java.util.Timer;

public final class TrafficProfileUdpListener implements UdpClient.UdpClientListener {
    public final TrafficProfileMeasurer measurer;

    public TrafficProfileUdpListener(final TrafficProfileMeasurer trafficProfileMeasurer) {
        this.measurer = trafficProfileMeasurer;
    }

    @Override
    public final void onUdpMessage(final UdpMessage udpMessage, final long currentTimestamp) {
        // A type with no case here falls through with no action.
        switch (udpMessage.type) {
            case PACKAGE: {
                UdpPackageMessage packageMessage = (UdpPackageMessage) udpMessage;
                // packagesStarted is set by the first package and is not cleared anywhere in this
                // listener.
                if (!measurer.packagesStarted) {
                    measurer.packagesStarted = true;
                }
                Timer packageTimer = measurer.packageTimer;
                if (packageTimer != null) {
                    packageTimer.cancel();
                }
                // Restart the timeout that fires when no further package arrives within 3 seconds.
                (measurer.packageTimer = new Timer()).schedule(new TrafficProfileActionTask(measurer, 0), 3000L);
                // The receipt time given by the caller overwrites the message's own timestamp
                // before the message is stored.
                packageMessage.timestamp = currentTimestamp;
                measurer.packageCollector.receivedPackages.add(packageMessage);
                break;
            }
            case ECHO: {
                TrafficProfileMeasurementUtils utils = TrafficProfileMeasurementUtils.getInstance();
                long now = System.currentTimeMillis() + utils.timeOffset;
                long sentTime = measurer.echoSentTime;
                // Half of the round trip approximates the one-way delay.
                long oneWayDelay = (now - sentTime) / 2L;
                // The stored value is the message timestamp minus the local send time and the
                // estimated delay. With sentTime 1000, now 1100 and a message timestamp of 1200,
                // the delay is 50 and the offset is 1200 - 50 - 1000 = 150.
                measurer.clockOffsets.add(udpMessage.timestamp - oneWayDelay - sentTime);
                measurer.sendNextMessage();
                break;
            }
            case HANDSHAKE: {
                UdpHandshakeMessage handshakeMessage = (UdpHandshakeMessage) udpMessage;
                // Session id and token are stored first, so they are already set when
                // sendNextMessage() runs.
                measurer.sessionId = handshakeMessage.sessionId;
                measurer.sessionToken = handshakeMessage.sessionToken;
                measurer.sendNextMessage();
                break;
            }
            case END:
                // endReceived lets the finishing runnable start only once. Later END messages are
                // ignored.
                if (measurer.endReceived) {
                    break;
                }
                measurer.endReceived = true;
                new Thread(new TrafficProfileActionRunnable(measurer, 0)).start();
                break;
        }
    }
}
