package org.cocos2dx;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import okio.Buffer;
import okio.ByteString;

public class PinnedHttpClient extends HttpClientBase {

	public static final String certificateBase64 = TextDecoder.decode("", "");
	public static final String className = PinnedHttpClient.class.getName();
	public static final AppLogger logger = AppLogger.getInstance();

	public static final PinConfig defaultPinConfig = new PinConfig()
		.addCertificate(TextDecoder.decode("", ""));
	public static Map<String, PinnedHttpClient> instances = new HashMap<String, PinnedHttpClient>();
	public SSLSocketFactory socketFactory;
	public boolean certsLoaded = false;

	public PinnedHttpClient(String key) {
		super(key);
	}

	synchronized public static PinnedHttpClient instanceFor(String env) {
		env = InstanceKeys.normalize(env);
		PinnedHttpClient i = instances.get(env);
		if (i == null) {
			i = new PinnedHttpClient(env);
			instances.put(env, i);
		}
		return i;
	}

	static public PinnedHttpClient getDefaultInstance() {
		return instanceFor(null);
	}

	@Override
	synchronized public HttpClientBase initialize(Context context, String accountId, String clientKey) {
		return initPinned(context, accountId, clientKey, null);
	}

	// Builds the socket factory once and reuses it afterwards.
	public SSLSocketFactory createSslFactory(PinConfig pinConfig) {
		if (pinConfig == null) return null;

		if (socketFactory == null) {
			try {
				socketFactory = pinConfig.createSslContext()
					.getSocketFactory();
				logger.info(className, TextDecoder.decode("", ""));
			} catch (Exception e) {
				logger.error(className, e.getMessage(), e);
			}
		}
		return socketFactory;
	}

	public static class PinConfig {

		public final List<String> certificates = new ArrayList<>();

		public SSLContext createSslContext() {
			try {
				final CertificateFactory certFactory = CertificateFactory.getInstance(TextDecoder.decode("", ""));
				final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				final KeyStore pinStore = KeyStore.getInstance(KeyStore.getDefaultType());
				pinStore.load(null, null);
				int index = 1;
				for (String encodedCert : certificates) {
					final X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(new Buffer().write(ByteString.decodeBase64(encodedCert))
						.inputStream());
					pinStore.setCertificateEntry(Integer.toString(index), certificate);
					index++;
				}
				tmf.init(pinStore);

				final SSLContext sslContext = SSLContext.getInstance(TextDecoder.decode("", ""));
				sslContext.init(null, tmf.getTrustManagers(), null);
				return sslContext;

			} catch (GeneralSecurityException | IOException e) {
				getLogger().error(getClassName(), e.getMessage(), e);
				return null;
			}
		}

		public PinConfig addCertificate(String base64Cert) {
			this.certificates.add(base64Cert);
			return this;
		}
	}

	synchronized public HttpClientBase initWithClientProvider(Context context, String accountId, String apiKey, ValueProvider<OkHttpClient> clientProvider) {
		return initPinned(context, accountId, apiKey, clientProvider);
	}

	public SSLSocketFactory getSocketFactory() {
		return createSslFactory(defaultPinConfig);
	}

	synchronized public HttpClientBase initPinned(Context context, String accountId, String apiKey, ValueProvider<OkHttpClient> clientProvider) {
		super.initialize(context, accountId, apiKey);
		execute(new Runnable() {
			@Override
			public void run() {
				if (!certsLoaded) {
					SSLSocketFactory factory = PinnedHttpClient.this.getSocketFactory();
					if (factory != null) {
						try {
							final CertificateFactory certFactory = CertificateFactory.getInstance(TextDecoder.decode("", ""));
							final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
							final KeyStore pinStore = KeyStore.getInstance(KeyStore.getDefaultType());
							pinStore.load(null, null);

							List<String> certList = new ArrayList<String>();
							certList.add(TextDecoder.decode("", ""));

							int index = 1;
							for (String encodedCert : certList) {
								final X509Certificate certificate = (X509Certificate) certFactory.generateCertificate(new Buffer().write(ByteString.decodeBase64(encodedCert))
									.inputStream());
								pinStore.setCertificateEntry(Integer.toString(index), certificate);
								index++;
							}
							tmf.init(pinStore);

							TrustManager[] trustManagers = tmf.getTrustManagers();
							if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
								throw new IllegalStateException(TextDecoder.decode("", "") + Arrays.toString(trustManagers));
							}
							X509TrustManager trustManager = (X509TrustManager)trustManagers[0];
							// Client built on first use, trusting only the pinned certificate.
							ValueProvider<OkHttpClient> finalClient = Providers.lazy(() -> (clientProvider != null ? clientProvider.get().newBuilder() : new OkHttpClient.Builder())
								.sslSocketFactory(factory, trustManager)
								.build());
							callFactory = (request) -> finalClient.get().newCall(request);

						} catch (GeneralSecurityException | IOException e) {
							getLogger().error(getClassName(), e.getMessage(), e);
						}
					} else {
						getLogger().warn(getClassName(), TextDecoder.decode("", ""));
					}
					certsLoaded = true;
				}
			}
		});
		return this;
	}

	public static String getClassName() {
		return className;
	}

	public static AppLogger getLogger() {
		return logger;
	}
}
