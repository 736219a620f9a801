package com.palantir.magritte.bootvisor.config;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.palantir.witchcraft.config.ClientTrustStoreConfiguration;
import com.palantir.witchcraft.config.InstallConfiguration;
import com.palantir.witchcraft.config.KeyStoreConfiguration;
import com.palantir.witchcraft.config.RemotingConfiguration;
import com.palantir.witchcraft.config.ServerConfiguration;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BootvisorInstallConfiguration", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
final class ImmutableBootvisorInstallConfiguration
        implements BootvisorInstallConfiguration {
  private final @Nullable Integer managementPort;
  private final boolean bindToLocalhost;
  private final KeyStoreConfiguration keystore;
  private final @Nullable ClientTrustStoreConfiguration clientAuthTruststore;
  private final boolean useConsoleLog;
  private final RemotingConfiguration remoting;
  private final ServerConfiguration server;
  private final boolean useJdkDefaultSecurityProvider;
  private final boolean useWrappedLogs;
  private final String productVersion;
  private final String productName;
  private final int port;
  private final String contextPath;
  private final TrustStoreConfiguration jarTruststore;
  private final Path cacheFolder;
  private final Path cacheStateFile;
  private final Path processesFolder;
  private final Path processesStateFile;
  private final Path binariesFolder;
  private final Path temporaryFolder;
  private final Path logReportingFolder;
  private final @Nullable String desiredAgentUsername;
  private final Path authTokenFile;
  private final boolean skylabManaged;
  private final boolean autoStartAgent;
  private final EncryptionConfiguration sourceEncryptionConfiguration;
  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;

  private ImmutableBootvisorInstallConfiguration(Builder builder) {
    this.managementPort = builder.managementPort;
    this.clientAuthTruststore = builder.clientAuthTruststore;
    this.desiredAgentUsername = builder.desiredAgentUsername;
    if (builder.bindToLocalhostIsSet()) {
      initShim.bindToLocalhost(builder.bindToLocalhost);
    }
    if (builder.keystore != null) {
      initShim.keystore(builder.keystore);
    }
    if (builder.useConsoleLogIsSet()) {
      initShim.useConsoleLog(builder.useConsoleLog);
    }
    if (builder.remoting != null) {
      initShim.remoting(builder.remoting);
    }
    if (builder.server != null) {
      initShim.server(builder.server);
    }
    if (builder.useJdkDefaultSecurityProviderIsSet()) {
      initShim.useJdkDefaultSecurityProvider(builder.useJdkDefaultSecurityProvider);
    }
    if (builder.useWrappedLogsIsSet()) {
      initShim.useWrappedLogs(builder.useWrappedLogs);
    }
    if (builder.productVersion != null) {
      initShim.productVersion(builder.productVersion);
    }
    if (builder.productName != null) {
      initShim.productName(builder.productName);
    }
    if (builder.portIsSet()) {
      initShim.port(builder.port);
    }
    if (builder.contextPath != null) {
      initShim.contextPath(builder.contextPath);
    }
    if (builder.jarTruststore != null) {
      initShim.jarTruststore(builder.jarTruststore);
    }
    if (builder.cacheFolder != null) {
      initShim.cacheFolder(builder.cacheFolder);
    }
    if (builder.cacheStateFile != null) {
      initShim.cacheStateFile(builder.cacheStateFile);
    }
    if (builder.processesFolder != null) {
      initShim.processesFolder(builder.processesFolder);
    }
    if (builder.processesStateFile != null) {
      initShim.processesStateFile(builder.processesStateFile);
    }
    if (builder.binariesFolder != null) {
      initShim.binariesFolder(builder.binariesFolder);
    }
    if (builder.temporaryFolder != null) {
      initShim.temporaryFolder(builder.temporaryFolder);
    }
    if (builder.logReportingFolder != null) {
      initShim.logReportingFolder(builder.logReportingFolder);
    }
    if (builder.authTokenFile != null) {
      initShim.authTokenFile(builder.authTokenFile);
    }
    if (builder.skylabManagedIsSet()) {
      initShim.skylabManaged(builder.skylabManaged);
    }
    if (builder.autoStartAgentIsSet()) {
      initShim.autoStartAgent(builder.autoStartAgent);
    }
    if (builder.sourceEncryptionConfiguration != null) {
      initShim.sourceEncryptionConfiguration(builder.sourceEncryptionConfiguration);
    }
    this.bindToLocalhost = initShim.bindToLocalhost();
    this.keystore = initShim.keystore();
    this.useConsoleLog = initShim.useConsoleLog();
    this.remoting = initShim.remoting();
    this.server = initShim.server();
    this.useJdkDefaultSecurityProvider = initShim.useJdkDefaultSecurityProvider();
    this.useWrappedLogs = initShim.useWrappedLogs();
    this.productVersion = initShim.productVersion();
    this.productName = initShim.productName();
    this.port = initShim.port();
    this.contextPath = initShim.contextPath();
    this.jarTruststore = initShim.jarTruststore();
    this.cacheFolder = initShim.cacheFolder();
    this.cacheStateFile = initShim.cacheStateFile();
    this.processesFolder = initShim.processesFolder();
    this.processesStateFile = initShim.processesStateFile();
    this.binariesFolder = initShim.binariesFolder();
    this.temporaryFolder = initShim.temporaryFolder();
    this.logReportingFolder = initShim.logReportingFolder();
    this.authTokenFile = initShim.authTokenFile();
    this.skylabManaged = initShim.isSkylabManaged();
    this.autoStartAgent = initShim.autoStartAgent();
    this.sourceEncryptionConfiguration = initShim.sourceEncryptionConfiguration();
    this.initShim = null;
  }

  private ImmutableBootvisorInstallConfiguration(
      @Nullable Integer managementPort,
      boolean bindToLocalhost,
      KeyStoreConfiguration keystore,
      @Nullable ClientTrustStoreConfiguration clientAuthTruststore,
      boolean useConsoleLog,
      RemotingConfiguration remoting,
      ServerConfiguration server,
      boolean useJdkDefaultSecurityProvider,
      boolean useWrappedLogs,
      String productVersion,
      String productName,
      int port,
      String contextPath,
      TrustStoreConfiguration jarTruststore,
      Path cacheFolder,
      Path cacheStateFile,
      Path processesFolder,
      Path processesStateFile,
      Path binariesFolder,
      Path temporaryFolder,
      Path logReportingFolder,
      @Nullable String desiredAgentUsername,
      Path authTokenFile,
      boolean skylabManaged,
      boolean autoStartAgent,
      EncryptionConfiguration sourceEncryptionConfiguration) {
    this.managementPort = managementPort;
    this.bindToLocalhost = bindToLocalhost;
    this.keystore = keystore;
    this.clientAuthTruststore = clientAuthTruststore;
    this.useConsoleLog = useConsoleLog;
    this.remoting = remoting;
    this.server = server;
    this.useJdkDefaultSecurityProvider = useJdkDefaultSecurityProvider;
    this.useWrappedLogs = useWrappedLogs;
    this.productVersion = productVersion;
    this.productName = productName;
    this.port = port;
    this.contextPath = contextPath;
    this.jarTruststore = jarTruststore;
    this.cacheFolder = cacheFolder;
    this.cacheStateFile = cacheStateFile;
    this.processesFolder = processesFolder;
    this.processesStateFile = processesStateFile;
    this.binariesFolder = binariesFolder;
    this.temporaryFolder = temporaryFolder;
    this.logReportingFolder = logReportingFolder;
    this.desiredAgentUsername = desiredAgentUsername;
    this.authTokenFile = authTokenFile;
    this.skylabManaged = skylabManaged;
    this.autoStartAgent = autoStartAgent;
    this.sourceEncryptionConfiguration = sourceEncryptionConfiguration;
    this.initShim = null;
  }

  private transient volatile InitShim initShim = new InitShim();

  @Generated(from = "BootvisorInstallConfiguration", generator = "Immutables")
  private final class InitShim {
    private byte bindToLocalhostBuildStage = STAGE_UNINITIALIZED;
    private boolean bindToLocalhost;

    boolean bindToLocalhost() {
      if (bindToLocalhostBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (bindToLocalhostBuildStage == STAGE_UNINITIALIZED) {
        bindToLocalhostBuildStage = STAGE_INITIALIZING;
        this.bindToLocalhost = bindToLocalhostInitialize();
        bindToLocalhostBuildStage = STAGE_INITIALIZED;
      }
      return this.bindToLocalhost;
    }

    void bindToLocalhost(boolean bindToLocalhost) {
      this.bindToLocalhost = bindToLocalhost;
      bindToLocalhostBuildStage = STAGE_INITIALIZED;
    }

    private byte keystoreBuildStage = STAGE_UNINITIALIZED;
    private KeyStoreConfiguration keystore;

    KeyStoreConfiguration keystore() {
      if (keystoreBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (keystoreBuildStage == STAGE_UNINITIALIZED) {
        keystoreBuildStage = STAGE_INITIALIZING;
        this.keystore = Objects.requireNonNull(keystoreInitialize(), "keystore");
        keystoreBuildStage = STAGE_INITIALIZED;
      }
      return this.keystore;
    }

    void keystore(KeyStoreConfiguration keystore) {
      this.keystore = keystore;
      keystoreBuildStage = STAGE_INITIALIZED;
    }

    private byte useConsoleLogBuildStage = STAGE_UNINITIALIZED;
    private boolean useConsoleLog;

    boolean useConsoleLog() {
      if (useConsoleLogBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (useConsoleLogBuildStage == STAGE_UNINITIALIZED) {
        useConsoleLogBuildStage = STAGE_INITIALIZING;
        this.useConsoleLog = useConsoleLogInitialize();
        useConsoleLogBuildStage = STAGE_INITIALIZED;
      }
      return this.useConsoleLog;
    }

    void useConsoleLog(boolean useConsoleLog) {
      this.useConsoleLog = useConsoleLog;
      useConsoleLogBuildStage = STAGE_INITIALIZED;
    }

    private byte remotingBuildStage = STAGE_UNINITIALIZED;
    private RemotingConfiguration remoting;

    RemotingConfiguration remoting() {
      if (remotingBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (remotingBuildStage == STAGE_UNINITIALIZED) {
        remotingBuildStage = STAGE_INITIALIZING;
        this.remoting = Objects.requireNonNull(remotingInitialize(), "remoting");
        remotingBuildStage = STAGE_INITIALIZED;
      }
      return this.remoting;
    }

    void remoting(RemotingConfiguration remoting) {
      this.remoting = remoting;
      remotingBuildStage = STAGE_INITIALIZED;
    }

    private byte serverBuildStage = STAGE_UNINITIALIZED;
    private ServerConfiguration server;

    ServerConfiguration server() {
      if (serverBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (serverBuildStage == STAGE_UNINITIALIZED) {
        serverBuildStage = STAGE_INITIALIZING;
        this.server = Objects.requireNonNull(serverInitialize(), "server");
        serverBuildStage = STAGE_INITIALIZED;
      }
      return this.server;
    }

    void server(ServerConfiguration server) {
      this.server = server;
      serverBuildStage = STAGE_INITIALIZED;
    }

    private byte useJdkDefaultSecurityProviderBuildStage = STAGE_UNINITIALIZED;
    private boolean useJdkDefaultSecurityProvider;

    boolean useJdkDefaultSecurityProvider() {
      if (useJdkDefaultSecurityProviderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (useJdkDefaultSecurityProviderBuildStage == STAGE_UNINITIALIZED) {
        useJdkDefaultSecurityProviderBuildStage = STAGE_INITIALIZING;
        this.useJdkDefaultSecurityProvider = useJdkDefaultSecurityProviderInitialize();
        useJdkDefaultSecurityProviderBuildStage = STAGE_INITIALIZED;
      }
      return this.useJdkDefaultSecurityProvider;
    }

    void useJdkDefaultSecurityProvider(boolean useJdkDefaultSecurityProvider) {
      this.useJdkDefaultSecurityProvider = useJdkDefaultSecurityProvider;
      useJdkDefaultSecurityProviderBuildStage = STAGE_INITIALIZED;
    }

    private byte useWrappedLogsBuildStage = STAGE_UNINITIALIZED;
    private boolean useWrappedLogs;

    boolean useWrappedLogs() {
      if (useWrappedLogsBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (useWrappedLogsBuildStage == STAGE_UNINITIALIZED) {
        useWrappedLogsBuildStage = STAGE_INITIALIZING;
        this.useWrappedLogs = useWrappedLogsInitialize();
        useWrappedLogsBuildStage = STAGE_INITIALIZED;
      }
      return this.useWrappedLogs;
    }

    void useWrappedLogs(boolean useWrappedLogs) {
      this.useWrappedLogs = useWrappedLogs;
      useWrappedLogsBuildStage = STAGE_INITIALIZED;
    }

    private byte productVersionBuildStage = STAGE_UNINITIALIZED;
    private String productVersion;

    String productVersion() {
      if (productVersionBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (productVersionBuildStage == STAGE_UNINITIALIZED) {
        productVersionBuildStage = STAGE_INITIALIZING;
        this.productVersion = Objects.requireNonNull(productVersionInitialize(), "productVersion");
        productVersionBuildStage = STAGE_INITIALIZED;
      }
      return this.productVersion;
    }

    void productVersion(String productVersion) {
      this.productVersion = productVersion;
      productVersionBuildStage = STAGE_INITIALIZED;
    }

    private byte productNameBuildStage = STAGE_UNINITIALIZED;
    private String productName;

    String productName() {
      if (productNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (productNameBuildStage == STAGE_UNINITIALIZED) {
        productNameBuildStage = STAGE_INITIALIZING;
        this.productName = Objects.requireNonNull(productNameInitialize(), "productName");
        productNameBuildStage = STAGE_INITIALIZED;
      }
      return this.productName;
    }

    void productName(String productName) {
      this.productName = productName;
      productNameBuildStage = STAGE_INITIALIZED;
    }

    private byte portBuildStage = STAGE_UNINITIALIZED;
    private int port;

    int port() {
      if (portBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (portBuildStage == STAGE_UNINITIALIZED) {
        portBuildStage = STAGE_INITIALIZING;
        this.port = portInitialize();
        portBuildStage = STAGE_INITIALIZED;
      }
      return this.port;
    }

    void port(int port) {
      this.port = port;
      portBuildStage = STAGE_INITIALIZED;
    }

    private byte contextPathBuildStage = STAGE_UNINITIALIZED;
    private String contextPath;

    String contextPath() {
      if (contextPathBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (contextPathBuildStage == STAGE_UNINITIALIZED) {
        contextPathBuildStage = STAGE_INITIALIZING;
        this.contextPath = Objects.requireNonNull(contextPathInitialize(), "contextPath");
        contextPathBuildStage = STAGE_INITIALIZED;
      }
      return this.contextPath;
    }

    void contextPath(String contextPath) {
      this.contextPath = contextPath;
      contextPathBuildStage = STAGE_INITIALIZED;
    }

    private byte jarTruststoreBuildStage = STAGE_UNINITIALIZED;
    private TrustStoreConfiguration jarTruststore;

    TrustStoreConfiguration jarTruststore() {
      if (jarTruststoreBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (jarTruststoreBuildStage == STAGE_UNINITIALIZED) {
        jarTruststoreBuildStage = STAGE_INITIALIZING;
        this.jarTruststore = Objects.requireNonNull(jarTruststoreInitialize(), "jarTruststore");
        jarTruststoreBuildStage = STAGE_INITIALIZED;
      }
      return this.jarTruststore;
    }

    void jarTruststore(TrustStoreConfiguration jarTruststore) {
      this.jarTruststore = jarTruststore;
      jarTruststoreBuildStage = STAGE_INITIALIZED;
    }

    private byte cacheFolderBuildStage = STAGE_UNINITIALIZED;
    private Path cacheFolder;

    Path cacheFolder() {
      if (cacheFolderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheFolderBuildStage == STAGE_UNINITIALIZED) {
        cacheFolderBuildStage = STAGE_INITIALIZING;
        this.cacheFolder = Objects.requireNonNull(cacheFolderInitialize(), "cacheFolder");
        cacheFolderBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheFolder;
    }

    void cacheFolder(Path cacheFolder) {
      this.cacheFolder = cacheFolder;
      cacheFolderBuildStage = STAGE_INITIALIZED;
    }

    private byte cacheStateFileBuildStage = STAGE_UNINITIALIZED;
    private Path cacheStateFile;

    Path cacheStateFile() {
      if (cacheStateFileBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (cacheStateFileBuildStage == STAGE_UNINITIALIZED) {
        cacheStateFileBuildStage = STAGE_INITIALIZING;
        this.cacheStateFile = Objects.requireNonNull(cacheStateFileInitialize(), "cacheStateFile");
        cacheStateFileBuildStage = STAGE_INITIALIZED;
      }
      return this.cacheStateFile;
    }

    void cacheStateFile(Path cacheStateFile) {
      this.cacheStateFile = cacheStateFile;
      cacheStateFileBuildStage = STAGE_INITIALIZED;
    }

    private byte processesFolderBuildStage = STAGE_UNINITIALIZED;
    private Path processesFolder;

    Path processesFolder() {
      if (processesFolderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (processesFolderBuildStage == STAGE_UNINITIALIZED) {
        processesFolderBuildStage = STAGE_INITIALIZING;
        this.processesFolder = Objects.requireNonNull(processesFolderInitialize(), "processesFolder");
        processesFolderBuildStage = STAGE_INITIALIZED;
      }
      return this.processesFolder;
    }

    void processesFolder(Path processesFolder) {
      this.processesFolder = processesFolder;
      processesFolderBuildStage = STAGE_INITIALIZED;
    }

    private byte processesStateFileBuildStage = STAGE_UNINITIALIZED;
    private Path processesStateFile;

    Path processesStateFile() {
      if (processesStateFileBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (processesStateFileBuildStage == STAGE_UNINITIALIZED) {
        processesStateFileBuildStage = STAGE_INITIALIZING;
        this.processesStateFile = Objects.requireNonNull(processesStateFileInitialize(), "processesStateFile");
        processesStateFileBuildStage = STAGE_INITIALIZED;
      }
      return this.processesStateFile;
    }

    void processesStateFile(Path processesStateFile) {
      this.processesStateFile = processesStateFile;
      processesStateFileBuildStage = STAGE_INITIALIZED;
    }

    private byte binariesFolderBuildStage = STAGE_UNINITIALIZED;
    private Path binariesFolder;

    Path binariesFolder() {
      if (binariesFolderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (binariesFolderBuildStage == STAGE_UNINITIALIZED) {
        binariesFolderBuildStage = STAGE_INITIALIZING;
        this.binariesFolder = Objects.requireNonNull(binariesFolderInitialize(), "binariesFolder");
        binariesFolderBuildStage = STAGE_INITIALIZED;
      }
      return this.binariesFolder;
    }

    void binariesFolder(Path binariesFolder) {
      this.binariesFolder = binariesFolder;
      binariesFolderBuildStage = STAGE_INITIALIZED;
    }

    private byte temporaryFolderBuildStage = STAGE_UNINITIALIZED;
    private Path temporaryFolder;

    Path temporaryFolder() {
      if (temporaryFolderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (temporaryFolderBuildStage == STAGE_UNINITIALIZED) {
        temporaryFolderBuildStage = STAGE_INITIALIZING;
        this.temporaryFolder = Objects.requireNonNull(temporaryFolderInitialize(), "temporaryFolder");
        temporaryFolderBuildStage = STAGE_INITIALIZED;
      }
      return this.temporaryFolder;
    }

    void temporaryFolder(Path temporaryFolder) {
      this.temporaryFolder = temporaryFolder;
      temporaryFolderBuildStage = STAGE_INITIALIZED;
    }

    private byte logReportingFolderBuildStage = STAGE_UNINITIALIZED;
    private Path logReportingFolder;

    Path logReportingFolder() {
      if (logReportingFolderBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (logReportingFolderBuildStage == STAGE_UNINITIALIZED) {
        logReportingFolderBuildStage = STAGE_INITIALIZING;
        this.logReportingFolder = Objects.requireNonNull(logReportingFolderInitialize(), "logReportingFolder");
        logReportingFolderBuildStage = STAGE_INITIALIZED;
      }
      return this.logReportingFolder;
    }

    void logReportingFolder(Path logReportingFolder) {
      this.logReportingFolder = logReportingFolder;
      logReportingFolderBuildStage = STAGE_INITIALIZED;
    }

    private byte authTokenFileBuildStage = STAGE_UNINITIALIZED;
    private Path authTokenFile;

    Path authTokenFile() {
      if (authTokenFileBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (authTokenFileBuildStage == STAGE_UNINITIALIZED) {
        authTokenFileBuildStage = STAGE_INITIALIZING;
        this.authTokenFile = Objects.requireNonNull(authTokenFileInitialize(), "authTokenFile");
        authTokenFileBuildStage = STAGE_INITIALIZED;
      }
      return this.authTokenFile;
    }

    void authTokenFile(Path authTokenFile) {
      this.authTokenFile = authTokenFile;
      authTokenFileBuildStage = STAGE_INITIALIZED;
    }

    private byte skylabManagedBuildStage = STAGE_UNINITIALIZED;
    private boolean skylabManaged;

    boolean isSkylabManaged() {
      if (skylabManagedBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (skylabManagedBuildStage == STAGE_UNINITIALIZED) {
        skylabManagedBuildStage = STAGE_INITIALIZING;
        this.skylabManaged = isSkylabManagedInitialize();
        skylabManagedBuildStage = STAGE_INITIALIZED;
      }
      return this.skylabManaged;
    }

    void skylabManaged(boolean skylabManaged) {
      this.skylabManaged = skylabManaged;
      skylabManagedBuildStage = STAGE_INITIALIZED;
    }

    private byte autoStartAgentBuildStage = STAGE_UNINITIALIZED;
    private boolean autoStartAgent;

    boolean autoStartAgent() {
      if (autoStartAgentBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (autoStartAgentBuildStage == STAGE_UNINITIALIZED) {
        autoStartAgentBuildStage = STAGE_INITIALIZING;
        this.autoStartAgent = autoStartAgentInitialize();
        autoStartAgentBuildStage = STAGE_INITIALIZED;
      }
      return this.autoStartAgent;
    }

    void autoStartAgent(boolean autoStartAgent) {
      this.autoStartAgent = autoStartAgent;
      autoStartAgentBuildStage = STAGE_INITIALIZED;
    }

    private byte sourceEncryptionConfigurationBuildStage = STAGE_UNINITIALIZED;
    private EncryptionConfiguration sourceEncryptionConfiguration;

    EncryptionConfiguration sourceEncryptionConfiguration() {
      if (sourceEncryptionConfigurationBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (sourceEncryptionConfigurationBuildStage == STAGE_UNINITIALIZED) {
        sourceEncryptionConfigurationBuildStage = STAGE_INITIALIZING;
        this.sourceEncryptionConfiguration = Objects.requireNonNull(sourceEncryptionConfigurationInitialize(), "sourceEncryptionConfiguration");
        sourceEncryptionConfigurationBuildStage = STAGE_INITIALIZED;
      }
      return this.sourceEncryptionConfiguration;
    }

    void sourceEncryptionConfiguration(EncryptionConfiguration sourceEncryptionConfiguration) {
      this.sourceEncryptionConfiguration = sourceEncryptionConfiguration;
      sourceEncryptionConfigurationBuildStage = STAGE_INITIALIZED;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (bindToLocalhostBuildStage == STAGE_INITIALIZING) attributes.add("bindToLocalhost");
      if (keystoreBuildStage == STAGE_INITIALIZING) attributes.add("keystore");
      if (useConsoleLogBuildStage == STAGE_INITIALIZING) attributes.add("useConsoleLog");
      if (remotingBuildStage == STAGE_INITIALIZING) attributes.add("remoting");
      if (serverBuildStage == STAGE_INITIALIZING) attributes.add("server");
      if (useJdkDefaultSecurityProviderBuildStage == STAGE_INITIALIZING) attributes.add("useJdkDefaultSecurityProvider");
      if (useWrappedLogsBuildStage == STAGE_INITIALIZING) attributes.add("useWrappedLogs");
      if (productVersionBuildStage == STAGE_INITIALIZING) attributes.add("productVersion");
      if (productNameBuildStage == STAGE_INITIALIZING) attributes.add("productName");
      if (portBuildStage == STAGE_INITIALIZING) attributes.add("port");
      if (contextPathBuildStage == STAGE_INITIALIZING) attributes.add("contextPath");
      if (jarTruststoreBuildStage == STAGE_INITIALIZING) attributes.add("jarTruststore");
      if (cacheFolderBuildStage == STAGE_INITIALIZING) attributes.add("cacheFolder");
      if (cacheStateFileBuildStage == STAGE_INITIALIZING) attributes.add("cacheStateFile");
      if (processesFolderBuildStage == STAGE_INITIALIZING) attributes.add("processesFolder");
      if (processesStateFileBuildStage == STAGE_INITIALIZING) attributes.add("processesStateFile");
      if (binariesFolderBuildStage == STAGE_INITIALIZING) attributes.add("binariesFolder");
      if (temporaryFolderBuildStage == STAGE_INITIALIZING) attributes.add("temporaryFolder");
      if (logReportingFolderBuildStage == STAGE_INITIALIZING) attributes.add("logReportingFolder");
      if (authTokenFileBuildStage == STAGE_INITIALIZING) attributes.add("authTokenFile");
      if (skylabManagedBuildStage == STAGE_INITIALIZING) attributes.add("skylabManaged");
      if (autoStartAgentBuildStage == STAGE_INITIALIZING) attributes.add("autoStartAgent");
      if (sourceEncryptionConfigurationBuildStage == STAGE_INITIALIZING) attributes.add("sourceEncryptionConfiguration");
      return "Cannot build BootvisorInstallConfiguration, attribute initializers form cycle " + attributes;
    }
  }

  private boolean bindToLocalhostInitialize() {
    return BootvisorInstallConfiguration.super.bindToLocalhost();
  }

  private KeyStoreConfiguration keystoreInitialize() {
    return BootvisorInstallConfiguration.super.keystore();
  }

  private boolean useConsoleLogInitialize() {
    return BootvisorInstallConfiguration.super.useConsoleLog();
  }

  private RemotingConfiguration remotingInitialize() {
    return BootvisorInstallConfiguration.super.remoting();
  }

  private ServerConfiguration serverInitialize() {
    return BootvisorInstallConfiguration.super.server();
  }

  private boolean useJdkDefaultSecurityProviderInitialize() {
    return BootvisorInstallConfiguration.super.useJdkDefaultSecurityProvider();
  }

  private boolean useWrappedLogsInitialize() {
    return BootvisorInstallConfiguration.super.useWrappedLogs();
  }

  private String productVersionInitialize() {
    return BootvisorInstallConfiguration.super.productVersion();
  }

  private String productNameInitialize() {
    return BootvisorInstallConfiguration.super.productName();
  }

  private int portInitialize() {
    return BootvisorInstallConfiguration.super.port();
  }

  private String contextPathInitialize() {
    return BootvisorInstallConfiguration.super.contextPath();
  }

  private TrustStoreConfiguration jarTruststoreInitialize() {
    return BootvisorInstallConfiguration.super.jarTruststore();
  }

  private Path cacheFolderInitialize() {
    return BootvisorInstallConfiguration.super.cacheFolder();
  }

  private Path cacheStateFileInitialize() {
    return BootvisorInstallConfiguration.super.cacheStateFile();
  }

  private Path processesFolderInitialize() {
    return BootvisorInstallConfiguration.super.processesFolder();
  }

  private Path processesStateFileInitialize() {
    return BootvisorInstallConfiguration.super.processesStateFile();
  }

  private Path binariesFolderInitialize() {
    return BootvisorInstallConfiguration.super.binariesFolder();
  }

  private Path temporaryFolderInitialize() {
    return BootvisorInstallConfiguration.super.temporaryFolder();
  }

  private Path logReportingFolderInitialize() {
    return BootvisorInstallConfiguration.super.logReportingFolder();
  }

  private Path authTokenFileInitialize() {
    return BootvisorInstallConfiguration.super.authTokenFile();
  }

  private boolean isSkylabManagedInitialize() {
    return BootvisorInstallConfiguration.super.isSkylabManaged();
  }

  private boolean autoStartAgentInitialize() {
    return BootvisorInstallConfiguration.super.autoStartAgent();
  }

  private EncryptionConfiguration sourceEncryptionConfigurationInitialize() {
    return BootvisorInstallConfiguration.super.sourceEncryptionConfiguration();
  }

  /**
   * The optional port to use for the management endpoint.
   */
  @JsonProperty(value = "management-port")
  @Override
  public OptionalInt managementPort() {
    return managementPort != null
        ? OptionalInt.of(managementPort)
        : OptionalInt.empty();
  }

  /**
   * Whether or not the server should only bind to the loopback device.
   */
  @JsonProperty(value = "bind-to-localhost")
  @Override
  public boolean bindToLocalhost() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.bindToLocalhost()
        : this.bindToLocalhost;
  }

  /**
   * The {@code KeyStoreConfiguration} to use to establish identity for TLS.
   */
  @JsonProperty
  @Override
  public KeyStoreConfiguration keystore() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.keystore()
        : this.keystore;
  }

  /**
   * The optional {@code ClientTrustStoreConfiguration} to use for client authentication.
   */
  @JsonProperty(value = "client-auth-truststore")
  @Override
  public Optional<ClientTrustStoreConfiguration> clientAuthTruststore() {
    return Optional.ofNullable(clientAuthTruststore);
  }

  /**
   * Whether or not to log to standard-out.
   */
  @JsonProperty(value = "use-console-log")
  @Override
  public boolean useConsoleLog() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.useConsoleLog()
        : this.useConsoleLog;
  }

  /**
   * The configuration for the service's remoting capabilities.
   */
  @JsonProperty
  @Override
  public RemotingConfiguration remoting() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.remoting()
        : this.remoting;
  }

  /**
   * The configuration for the service's server.
   */
  @JsonProperty(value = "server")
  @Override
  public ServerConfiguration server() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.server()
        : this.server;
  }

  /**
   * Whether to use the built-in JDK security provider.
   */
  @JsonProperty(value = "use-jdk-default-security-provider")
  @Override
  @Deprecated
  public boolean useJdkDefaultSecurityProvider() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.useJdkDefaultSecurityProvider()
        : this.useJdkDefaultSecurityProvider;
  }

  /**
   * Whether logs emitted from this service are wrapped.
   */
  @JsonProperty(value = "use-wrapped-logs")
  @Override
  public boolean useWrappedLogs() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.useWrappedLogs()
        : this.useWrappedLogs;
  }

  /**
   * The version of the product.
   */
  @JsonProperty
  @Override
  public String productVersion() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.productVersion()
        : this.productVersion;
  }

  /**
   * The name of the product.
   */
  @JsonProperty
  @Override
  public String productName() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.productName()
        : this.productName;
  }

  /**
   * The port to listen on.
   */
  @JsonProperty
  @Override
  public int port() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.port()
        : this.port;
  }

  /**
   * The context path of the server.
   */
  @JsonProperty
  @Override
  public String contextPath() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.contextPath()
        : this.contextPath;
  }

  /**
   * The trust store used for jars.
   */
  @JsonProperty
  @Override
  public TrustStoreConfiguration jarTruststore() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.jarTruststore()
        : this.jarTruststore;
  }

  /**
   * Path to the cache folder.
   */
  @JsonProperty
  @Override
  public Path cacheFolder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheFolder()
        : this.cacheFolder;
  }

  /**
   * Path to the file where cache state is stored.
   */
  @JsonProperty
  @Override
  public Path cacheStateFile() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.cacheStateFile()
        : this.cacheStateFile;
  }

  /**
   * Path to the processes folder.
   */
  @JsonProperty
  @Override
  public Path processesFolder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.processesFolder()
        : this.processesFolder;
  }

  /**
   * Path to the file where processes state is stored.
   */
  @JsonProperty
  @Override
  public Path processesStateFile() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.processesStateFile()
        : this.processesStateFile;
  }

  /**
   * Path to the binaries folder.
   */
  @JsonProperty
  @Override
  public Path binariesFolder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.binariesFolder()
        : this.binariesFolder;
  }

  /**
   * Path to a folder for temporary files.
   */
  @JsonProperty
  @Override
  public Path temporaryFolder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.temporaryFolder()
        : this.temporaryFolder;
  }

  /**
   * Path to the log reporting folder.
   */
  @JsonProperty
  @Override
  public Path logReportingFolder() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.logReportingFolder()
        : this.logReportingFolder;
  }

  /**
   * The optional username to run the agent process with.
   */
  @JsonProperty
  @Override
  public Optional<String> desiredAgentUsername() {
    return Optional.ofNullable(desiredAgentUsername);
  }

  /**
   * Path to the file where the auth token is stored.
   */
  @JsonProperty
  @Override
  public Path authTokenFile() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.authTokenFile()
        : this.authTokenFile;
  }

  /**
   * Whether this installation is managed by Skylab.
   */
  @JsonProperty(value = "is-skylab-managed")
  @Override
  public boolean isSkylabManaged() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.isSkylabManaged()
        : this.skylabManaged;
  }

  /**
   * Whether to automatically start the agent.
   */
  @JsonProperty
  @Override
  public boolean autoStartAgent() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.autoStartAgent()
        : this.autoStartAgent;
  }

  /**
   * The encryption configuration, read from {@code encryption-key}.
   */
  @JsonProperty(value = "encryption-key")
  @Override
  public EncryptionConfiguration sourceEncryptionConfiguration() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.sourceEncryptionConfiguration()
        : this.sourceEncryptionConfiguration;
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BootvisorInstallConfiguration#managementPort() managementPort} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for managementPort
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withManagementPort(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.managementPort, newValue)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        newValue,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link BootvisorInstallConfiguration#managementPort() managementPort} attribute.
  * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
  * @param optional A value for managementPort
  * @return A modified copy of {@code this} object
  */
  public final ImmutableBootvisorInstallConfiguration withManagementPort(OptionalInt optional) {
    @Nullable Integer value = optional.isPresent() ? optional.getAsInt() : null;
    if (Objects.equals(this.managementPort, value)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        value,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#bindToLocalhost() bindToLocalhost} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bindToLocalhost
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withBindToLocalhost(boolean value) {
    if (this.bindToLocalhost == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        value,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#keystore() keystore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for keystore
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withKeystore(KeyStoreConfiguration value) {
    if (this.keystore == value) return this;
    KeyStoreConfiguration newValue = Objects.requireNonNull(value, "keystore");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        newValue,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link BootvisorInstallConfiguration#clientAuthTruststore() clientAuthTruststore} attribute.
   * @param value The value for clientAuthTruststore
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withClientAuthTruststore(ClientTrustStoreConfiguration value) {
    @Nullable ClientTrustStoreConfiguration newValue = Objects.requireNonNull(value, "clientAuthTruststore");
    if (this.clientAuthTruststore == newValue) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        newValue,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link BootvisorInstallConfiguration#clientAuthTruststore() clientAuthTruststore} attribute.
  * A shallow reference equality check on the inner value is used to prevent copying of the same value by returning {@code this}.
  * @param optional A value for clientAuthTruststore
  * @return A modified copy of {@code this} object
  */
  public final ImmutableBootvisorInstallConfiguration withClientAuthTruststore(Optional<? extends ClientTrustStoreConfiguration> optional) {
    @Nullable ClientTrustStoreConfiguration value = optional.orElse(null);
    if (this.clientAuthTruststore == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        value,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#useConsoleLog() useConsoleLog} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for useConsoleLog
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withUseConsoleLog(boolean value) {
    if (this.useConsoleLog == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        value,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#remoting() remoting} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for remoting
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withRemoting(RemotingConfiguration value) {
    if (this.remoting == value) return this;
    RemotingConfiguration newValue = Objects.requireNonNull(value, "remoting");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        newValue,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#server() server} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for server
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withServer(ServerConfiguration value) {
    if (this.server == value) return this;
    ServerConfiguration newValue = Objects.requireNonNull(value, "server");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        newValue,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#useJdkDefaultSecurityProvider() useJdkDefaultSecurityProvider} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for useJdkDefaultSecurityProvider
   * @return A modified copy of the {@code this} object
   */
  @Deprecated
  public final ImmutableBootvisorInstallConfiguration withUseJdkDefaultSecurityProvider(boolean value) {
    if (this.useJdkDefaultSecurityProvider == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        value,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#useWrappedLogs() useWrappedLogs} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for useWrappedLogs
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withUseWrappedLogs(boolean value) {
    if (this.useWrappedLogs == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        value,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#productVersion() productVersion} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for productVersion
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withProductVersion(String value) {
    String newValue = Objects.requireNonNull(value, "productVersion");
    if (this.productVersion.equals(newValue)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        newValue,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#productName() productName} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for productName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withProductName(String value) {
    String newValue = Objects.requireNonNull(value, "productName");
    if (this.productName.equals(newValue)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        newValue,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#port() port} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for port
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withPort(int value) {
    if (this.port == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        value,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#contextPath() contextPath} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contextPath
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withContextPath(String value) {
    String newValue = Objects.requireNonNull(value, "contextPath");
    if (this.contextPath.equals(newValue)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        newValue,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#jarTruststore() jarTruststore} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for jarTruststore
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withJarTruststore(TrustStoreConfiguration value) {
    if (this.jarTruststore == value) return this;
    TrustStoreConfiguration newValue = Objects.requireNonNull(value, "jarTruststore");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        newValue,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#cacheFolder() cacheFolder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheFolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withCacheFolder(Path value) {
    if (this.cacheFolder == value) return this;
    Path newValue = Objects.requireNonNull(value, "cacheFolder");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        newValue,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#cacheStateFile() cacheStateFile} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for cacheStateFile
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withCacheStateFile(Path value) {
    if (this.cacheStateFile == value) return this;
    Path newValue = Objects.requireNonNull(value, "cacheStateFile");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        newValue,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#processesFolder() processesFolder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for processesFolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withProcessesFolder(Path value) {
    if (this.processesFolder == value) return this;
    Path newValue = Objects.requireNonNull(value, "processesFolder");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        newValue,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#processesStateFile() processesStateFile} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for processesStateFile
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withProcessesStateFile(Path value) {
    if (this.processesStateFile == value) return this;
    Path newValue = Objects.requireNonNull(value, "processesStateFile");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        newValue,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#binariesFolder() binariesFolder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for binariesFolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withBinariesFolder(Path value) {
    if (this.binariesFolder == value) return this;
    Path newValue = Objects.requireNonNull(value, "binariesFolder");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        newValue,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#temporaryFolder() temporaryFolder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for temporaryFolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withTemporaryFolder(Path value) {
    if (this.temporaryFolder == value) return this;
    Path newValue = Objects.requireNonNull(value, "temporaryFolder");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        newValue,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#logReportingFolder() logReportingFolder} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for logReportingFolder
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withLogReportingFolder(Path value) {
    if (this.logReportingFolder == value) return this;
    Path newValue = Objects.requireNonNull(value, "logReportingFolder");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        newValue,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link BootvisorInstallConfiguration#desiredAgentUsername() desiredAgentUsername} attribute.
   * @param value The value for desiredAgentUsername
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withDesiredAgentUsername(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "desiredAgentUsername");
    if (Objects.equals(this.desiredAgentUsername, newValue)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        newValue,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
  * Copy the current immutable object by setting an optional value for the {@link BootvisorInstallConfiguration#desiredAgentUsername() desiredAgentUsername} attribute.
  * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
  * @param optional A value for desiredAgentUsername
  * @return A modified copy of {@code this} object
  */
  public final ImmutableBootvisorInstallConfiguration withDesiredAgentUsername(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.desiredAgentUsername, value)) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        value,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#authTokenFile() authTokenFile} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authTokenFile
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withAuthTokenFile(Path value) {
    if (this.authTokenFile == value) return this;
    Path newValue = Objects.requireNonNull(value, "authTokenFile");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        newValue,
        this.skylabManaged,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#isSkylabManaged() isSkylabManaged} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for skylabManaged
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withSkylabManaged(boolean value) {
    if (this.skylabManaged == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        value,
        this.autoStartAgent,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#autoStartAgent() autoStartAgent} attribute.
   * A value strict bits equality used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for autoStartAgent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withAutoStartAgent(boolean value) {
    if (this.autoStartAgent == value) return this;
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        value,
        this.sourceEncryptionConfiguration);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BootvisorInstallConfiguration#sourceEncryptionConfiguration() sourceEncryptionConfiguration} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sourceEncryptionConfiguration
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBootvisorInstallConfiguration withSourceEncryptionConfiguration(EncryptionConfiguration value) {
    if (this.sourceEncryptionConfiguration == value) return this;
    EncryptionConfiguration newValue = Objects.requireNonNull(value, "sourceEncryptionConfiguration");
    return new ImmutableBootvisorInstallConfiguration(
        this.managementPort,
        this.bindToLocalhost,
        this.keystore,
        this.clientAuthTruststore,
        this.useConsoleLog,
        this.remoting,
        this.server,
        this.useJdkDefaultSecurityProvider,
        this.useWrappedLogs,
        this.productVersion,
        this.productName,
        this.port,
        this.contextPath,
        this.jarTruststore,
        this.cacheFolder,
        this.cacheStateFile,
        this.processesFolder,
        this.processesStateFile,
        this.binariesFolder,
        this.temporaryFolder,
        this.logReportingFolder,
        this.desiredAgentUsername,
        this.authTokenFile,
        this.skylabManaged,
        this.autoStartAgent,
        newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBootvisorInstallConfiguration} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBootvisorInstallConfiguration
        && equalTo(0, (ImmutableBootvisorInstallConfiguration) another);
  }

  private boolean equalTo(int synthetic, ImmutableBootvisorInstallConfiguration another) {
    return Objects.equals(managementPort, another.managementPort)
        && bindToLocalhost == another.bindToLocalhost
        && keystore.equals(another.keystore)
        && Objects.equals(clientAuthTruststore, another.clientAuthTruststore)
        && useConsoleLog == another.useConsoleLog
        && remoting.equals(another.remoting)
        && server.equals(another.server)
        && useJdkDefaultSecurityProvider == another.useJdkDefaultSecurityProvider
        && useWrappedLogs == another.useWrappedLogs
        && productVersion.equals(another.productVersion)
        && productName.equals(another.productName)
        && port == another.port
        && contextPath.equals(another.contextPath)
        && jarTruststore.equals(another.jarTruststore)
        && cacheFolder.equals(another.cacheFolder)
        && cacheStateFile.equals(another.cacheStateFile)
        && processesFolder.equals(another.processesFolder)
        && processesStateFile.equals(another.processesStateFile)
        && binariesFolder.equals(another.binariesFolder)
        && temporaryFolder.equals(another.temporaryFolder)
        && logReportingFolder.equals(another.logReportingFolder)
        && Objects.equals(desiredAgentUsername, another.desiredAgentUsername)
        && authTokenFile.equals(another.authTokenFile)
        && skylabManaged == another.skylabManaged
        && autoStartAgent == another.autoStartAgent
        && sourceEncryptionConfiguration.equals(another.sourceEncryptionConfiguration);
  }

  /**
   * Computes a hash code from attributes: {@code managementPort}, {@code bindToLocalhost}, {@code keystore}, {@code clientAuthTruststore}, {@code useConsoleLog}, {@code remoting}, {@code server}, {@code useJdkDefaultSecurityProvider}, {@code useWrappedLogs}, {@code productVersion}, {@code productName}, {@code port}, {@code contextPath}, {@code jarTruststore}, {@code cacheFolder}, {@code cacheStateFile}, {@code processesFolder}, {@code processesStateFile}, {@code binariesFolder}, {@code temporaryFolder}, {@code logReportingFolder}, {@code desiredAgentUsername}, {@code authTokenFile}, {@code skylabManaged}, {@code autoStartAgent}, {@code sourceEncryptionConfiguration}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(managementPort);
    h += (h << 5) + Boolean.hashCode(bindToLocalhost);
    h += (h << 5) + keystore.hashCode();
    h += (h << 5) + Objects.hashCode(clientAuthTruststore);
    h += (h << 5) + Boolean.hashCode(useConsoleLog);
    h += (h << 5) + remoting.hashCode();
    h += (h << 5) + server.hashCode();
    h += (h << 5) + Boolean.hashCode(useJdkDefaultSecurityProvider);
    h += (h << 5) + Boolean.hashCode(useWrappedLogs);
    h += (h << 5) + productVersion.hashCode();
    h += (h << 5) + productName.hashCode();
    h += (h << 5) + port;
    h += (h << 5) + contextPath.hashCode();
    h += (h << 5) + jarTruststore.hashCode();
    h += (h << 5) + cacheFolder.hashCode();
    h += (h << 5) + cacheStateFile.hashCode();
    h += (h << 5) + processesFolder.hashCode();
    h += (h << 5) + processesStateFile.hashCode();
    h += (h << 5) + binariesFolder.hashCode();
    h += (h << 5) + temporaryFolder.hashCode();
    h += (h << 5) + logReportingFolder.hashCode();
    h += (h << 5) + Objects.hashCode(desiredAgentUsername);
    h += (h << 5) + authTokenFile.hashCode();
    h += (h << 5) + Boolean.hashCode(skylabManaged);
    h += (h << 5) + Boolean.hashCode(autoStartAgent);
    h += (h << 5) + sourceEncryptionConfiguration.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code BootvisorInstallConfiguration} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("BootvisorInstallConfiguration{");
    if (managementPort != null) {
      builder.append("managementPort=").append(managementPort);
    }
    if (builder.length() > 30) builder.append(", ");
    builder.append("bindToLocalhost=").append(bindToLocalhost);
    builder.append(", ");
    builder.append("keystore=").append(keystore);
    if (clientAuthTruststore != null) {
      builder.append(", ");
      builder.append("clientAuthTruststore=").append(clientAuthTruststore);
    }
    builder.append(", ");
    builder.append("useConsoleLog=").append(useConsoleLog);
    builder.append(", ");
    builder.append("remoting=").append(remoting);
    builder.append(", ");
    builder.append("server=").append(server);
    builder.append(", ");
    builder.append("useJdkDefaultSecurityProvider=").append(useJdkDefaultSecurityProvider);
    builder.append(", ");
    builder.append("useWrappedLogs=").append(useWrappedLogs);
    builder.append(", ");
    builder.append("productVersion=").append(productVersion);
    builder.append(", ");
    builder.append("productName=").append(productName);
    builder.append(", ");
    builder.append("port=").append(port);
    builder.append(", ");
    builder.append("contextPath=").append(contextPath);
    builder.append(", ");
    builder.append("jarTruststore=").append(jarTruststore);
    builder.append(", ");
    builder.append("cacheFolder=").append(cacheFolder);
    builder.append(", ");
    builder.append("cacheStateFile=").append(cacheStateFile);
    builder.append(", ");
    builder.append("processesFolder=").append(processesFolder);
    builder.append(", ");
    builder.append("processesStateFile=").append(processesStateFile);
    builder.append(", ");
    builder.append("binariesFolder=").append(binariesFolder);
    builder.append(", ");
    builder.append("temporaryFolder=").append(temporaryFolder);
    builder.append(", ");
    builder.append("logReportingFolder=").append(logReportingFolder);
    if (desiredAgentUsername != null) {
      builder.append(", ");
      builder.append("desiredAgentUsername=").append(desiredAgentUsername);
    }
    builder.append(", ");
    builder.append("authTokenFile=").append(authTokenFile);
    builder.append(", ");
    builder.append("skylabManaged=").append(skylabManaged);
    builder.append(", ");
    builder.append("autoStartAgent=").append(autoStartAgent);
    builder.append(", ");
    builder.append("sourceEncryptionConfiguration=").append(sourceEncryptionConfiguration);
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "BootvisorInstallConfiguration", generator = "Immutables")
  static final class Json implements BootvisorInstallConfiguration {
    @Nullable OptionalInt managementPort = OptionalInt.empty();
    boolean bindToLocalhost;
    boolean bindToLocalhostIsSet;
    @Nullable KeyStoreConfiguration keystore;
    @Nullable Optional<ClientTrustStoreConfiguration> clientAuthTruststore = Optional.empty();
    boolean useConsoleLog;
    boolean useConsoleLogIsSet;
    @Nullable RemotingConfiguration remoting;
    @Nullable ServerConfiguration server;
    boolean useJdkDefaultSecurityProvider;
    boolean useJdkDefaultSecurityProviderIsSet;
    boolean useWrappedLogs;
    boolean useWrappedLogsIsSet;
    @Nullable String productVersion;
    @Nullable String productName;
    int port;
    boolean portIsSet;
    @Nullable String contextPath;
    @Nullable TrustStoreConfiguration jarTruststore;
    @Nullable Path cacheFolder;
    @Nullable Path cacheStateFile;
    @Nullable Path processesFolder;
    @Nullable Path processesStateFile;
    @Nullable Path binariesFolder;
    @Nullable Path temporaryFolder;
    @Nullable Path logReportingFolder;
    @Nullable Optional<String> desiredAgentUsername = Optional.empty();
    @Nullable Path authTokenFile;
    boolean skylabManaged;
    boolean skylabManagedIsSet;
    boolean autoStartAgent;
    boolean autoStartAgentIsSet;
    @Nullable EncryptionConfiguration sourceEncryptionConfiguration;
    @JsonProperty(value = "management-port")
    public void setManagementPort(OptionalInt managementPort) {
      this.managementPort = managementPort;
    }
    @JsonProperty(value = "bind-to-localhost")
    public void setBindToLocalhost(boolean bindToLocalhost) {
      this.bindToLocalhost = bindToLocalhost;
      this.bindToLocalhostIsSet = true;
    }
    @JsonProperty
    public void setKeystore(KeyStoreConfiguration keystore) {
      this.keystore = keystore;
    }
    @JsonProperty(value = "client-auth-truststore")
    public void setClientAuthTruststore(Optional<ClientTrustStoreConfiguration> clientAuthTruststore) {
      this.clientAuthTruststore = clientAuthTruststore;
    }
    @JsonProperty(value = "use-console-log")
    public void setUseConsoleLog(boolean useConsoleLog) {
      this.useConsoleLog = useConsoleLog;
      this.useConsoleLogIsSet = true;
    }
    @JsonProperty
    public void setRemoting(RemotingConfiguration remoting) {
      this.remoting = remoting;
    }
    @JsonProperty(value = "server")
    public void setServer(ServerConfiguration server) {
      this.server = server;
    }
    @JsonProperty(value = "use-jdk-default-security-provider")
    public void setUseJdkDefaultSecurityProvider(boolean useJdkDefaultSecurityProvider) {
      this.useJdkDefaultSecurityProvider = useJdkDefaultSecurityProvider;
      this.useJdkDefaultSecurityProviderIsSet = true;
    }
    @JsonProperty(value = "use-wrapped-logs")
    public void setUseWrappedLogs(boolean useWrappedLogs) {
      this.useWrappedLogs = useWrappedLogs;
      this.useWrappedLogsIsSet = true;
    }
    @JsonProperty
    public void setProductVersion(String productVersion) {
      this.productVersion = productVersion;
    }
    @JsonProperty
    public void setProductName(String productName) {
      this.productName = productName;
    }
    @JsonProperty
    public void setPort(int port) {
      this.port = port;
      this.portIsSet = true;
    }
    @JsonProperty
    public void setContextPath(String contextPath) {
      this.contextPath = contextPath;
    }
    @JsonProperty
    public void setJarTruststore(TrustStoreConfiguration jarTruststore) {
      this.jarTruststore = jarTruststore;
    }
    @JsonProperty
    public void setCacheFolder(Path cacheFolder) {
      this.cacheFolder = cacheFolder;
    }
    @JsonProperty
    public void setCacheStateFile(Path cacheStateFile) {
      this.cacheStateFile = cacheStateFile;
    }
    @JsonProperty
    public void setProcessesFolder(Path processesFolder) {
      this.processesFolder = processesFolder;
    }
    @JsonProperty
    public void setProcessesStateFile(Path processesStateFile) {
      this.processesStateFile = processesStateFile;
    }
    @JsonProperty
    public void setBinariesFolder(Path binariesFolder) {
      this.binariesFolder = binariesFolder;
    }
    @JsonProperty
    public void setTemporaryFolder(Path temporaryFolder) {
      this.temporaryFolder = temporaryFolder;
    }
    @JsonProperty
    public void setLogReportingFolder(Path logReportingFolder) {
      this.logReportingFolder = logReportingFolder;
    }
    @JsonProperty
    public void setDesiredAgentUsername(Optional<String> desiredAgentUsername) {
      this.desiredAgentUsername = desiredAgentUsername;
    }
    @JsonProperty
    public void setAuthTokenFile(Path authTokenFile) {
      this.authTokenFile = authTokenFile;
    }
    @JsonProperty(value = "is-skylab-managed")
    public void setSkylabManaged(boolean skylabManaged) {
      this.skylabManaged = skylabManaged;
      this.skylabManagedIsSet = true;
    }
    @JsonProperty
    public void setAutoStartAgent(boolean autoStartAgent) {
      this.autoStartAgent = autoStartAgent;
      this.autoStartAgentIsSet = true;
    }
    @JsonProperty(value = "encryption-key")
    public void setSourceEncryptionConfiguration(EncryptionConfiguration sourceEncryptionConfiguration) {
      this.sourceEncryptionConfiguration = sourceEncryptionConfiguration;
    }
    @Override public OptionalInt managementPort() { throw new UnsupportedOperationException(); }
    @Override public boolean bindToLocalhost() { throw new UnsupportedOperationException(); }
    @Override public KeyStoreConfiguration keystore() { throw new UnsupportedOperationException(); }
    @Override public Optional<ClientTrustStoreConfiguration> clientAuthTruststore() { throw new UnsupportedOperationException(); }
    @Override public boolean useConsoleLog() { throw new UnsupportedOperationException(); }
    @Override public RemotingConfiguration remoting() { throw new UnsupportedOperationException(); }
    @Override public ServerConfiguration server() { throw new UnsupportedOperationException(); }
    @Override public boolean useJdkDefaultSecurityProvider() { throw new UnsupportedOperationException(); }
    @Override public boolean useWrappedLogs() { throw new UnsupportedOperationException(); }
    @Override public String productVersion() { throw new UnsupportedOperationException(); }
    @Override public String productName() { throw new UnsupportedOperationException(); }
    @Override public int port() { throw new UnsupportedOperationException(); }
    @Override public String contextPath() { throw new UnsupportedOperationException(); }
    @Override public TrustStoreConfiguration jarTruststore() { throw new UnsupportedOperationException(); }
    @Override public Path cacheFolder() { throw new UnsupportedOperationException(); }
    @Override public Path cacheStateFile() { throw new UnsupportedOperationException(); }
    @Override public Path processesFolder() { throw new UnsupportedOperationException(); }
    @Override public Path processesStateFile() { throw new UnsupportedOperationException(); }
    @Override public Path binariesFolder() { throw new UnsupportedOperationException(); }
    @Override public Path temporaryFolder() { throw new UnsupportedOperationException(); }
    @Override public Path logReportingFolder() { throw new UnsupportedOperationException(); }
    @Override public Optional<String> desiredAgentUsername() { throw new UnsupportedOperationException(); }
    @Override public Path authTokenFile() { throw new UnsupportedOperationException(); }
    @Override public boolean isSkylabManaged() { throw new UnsupportedOperationException(); }
    @Override public boolean autoStartAgent() { throw new UnsupportedOperationException(); }
    @Override public EncryptionConfiguration sourceEncryptionConfiguration() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableBootvisorInstallConfiguration fromJson(Json json) {
    Builder builder = ImmutableBootvisorInstallConfiguration.builder();
    if (json.managementPort != null) {
      builder.managementPort(json.managementPort);
    }
    if (json.bindToLocalhostIsSet) {
      builder.bindToLocalhost(json.bindToLocalhost);
    }
    if (json.keystore != null) {
      builder.keystore(json.keystore);
    }
    if (json.clientAuthTruststore != null) {
      builder.clientAuthTruststore(json.clientAuthTruststore);
    }
    if (json.useConsoleLogIsSet) {
      builder.useConsoleLog(json.useConsoleLog);
    }
    if (json.remoting != null) {
      builder.remoting(json.remoting);
    }
    if (json.server != null) {
      builder.server(json.server);
    }
    if (json.useJdkDefaultSecurityProviderIsSet) {
      builder.useJdkDefaultSecurityProvider(json.useJdkDefaultSecurityProvider);
    }
    if (json.useWrappedLogsIsSet) {
      builder.useWrappedLogs(json.useWrappedLogs);
    }
    if (json.productVersion != null) {
      builder.productVersion(json.productVersion);
    }
    if (json.productName != null) {
      builder.productName(json.productName);
    }
    if (json.portIsSet) {
      builder.port(json.port);
    }
    if (json.contextPath != null) {
      builder.contextPath(json.contextPath);
    }
    if (json.jarTruststore != null) {
      builder.jarTruststore(json.jarTruststore);
    }
    if (json.cacheFolder != null) {
      builder.cacheFolder(json.cacheFolder);
    }
    if (json.cacheStateFile != null) {
      builder.cacheStateFile(json.cacheStateFile);
    }
    if (json.processesFolder != null) {
      builder.processesFolder(json.processesFolder);
    }
    if (json.processesStateFile != null) {
      builder.processesStateFile(json.processesStateFile);
    }
    if (json.binariesFolder != null) {
      builder.binariesFolder(json.binariesFolder);
    }
    if (json.temporaryFolder != null) {
      builder.temporaryFolder(json.temporaryFolder);
    }
    if (json.logReportingFolder != null) {
      builder.logReportingFolder(json.logReportingFolder);
    }
    if (json.desiredAgentUsername != null) {
      builder.desiredAgentUsername(json.desiredAgentUsername);
    }
    if (json.authTokenFile != null) {
      builder.authTokenFile(json.authTokenFile);
    }
    if (json.skylabManagedIsSet) {
      builder.skylabManaged(json.skylabManaged);
    }
    if (json.autoStartAgentIsSet) {
      builder.autoStartAgent(json.autoStartAgent);
    }
    if (json.sourceEncryptionConfiguration != null) {
      builder.sourceEncryptionConfiguration(json.sourceEncryptionConfiguration);
    }
    return (ImmutableBootvisorInstallConfiguration) builder.build();
  }

  /**
   * Creates an immutable copy of a {@link BootvisorInstallConfiguration} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BootvisorInstallConfiguration instance
   */
  public static BootvisorInstallConfiguration copyOf(BootvisorInstallConfiguration instance) {
    if (instance instanceof ImmutableBootvisorInstallConfiguration) {
      return (ImmutableBootvisorInstallConfiguration) instance;
    }
    return ImmutableBootvisorInstallConfiguration.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBootvisorInstallConfiguration ImmutableBootvisorInstallConfiguration}.
   * @return A new ImmutableBootvisorInstallConfiguration builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBootvisorInstallConfiguration ImmutableBootvisorInstallConfiguration}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BootvisorInstallConfiguration", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long OPT_BIT_BIND_TO_LOCALHOST = 0x1L;
    private static final long OPT_BIT_USE_CONSOLE_LOG = 0x2L;
    private static final long OPT_BIT_USE_JDK_DEFAULT_SECURITY_PROVIDER = 0x4L;
    private static final long OPT_BIT_USE_WRAPPED_LOGS = 0x8L;
    private static final long OPT_BIT_PORT = 0x10L;
    private static final long OPT_BIT_SKYLAB_MANAGED = 0x20L;
    private static final long OPT_BIT_AUTO_START_AGENT = 0x40L;
    private long optBits;

    private @Nullable Integer managementPort;
    private boolean bindToLocalhost;
    private @Nullable KeyStoreConfiguration keystore;
    private @Nullable ClientTrustStoreConfiguration clientAuthTruststore;
    private boolean useConsoleLog;
    private @Nullable RemotingConfiguration remoting;
    private @Nullable ServerConfiguration server;
    private boolean useJdkDefaultSecurityProvider;
    private boolean useWrappedLogs;
    private @Nullable String productVersion;
    private @Nullable String productName;
    private int port;
    private @Nullable String contextPath;
    private @Nullable TrustStoreConfiguration jarTruststore;
    private @Nullable Path cacheFolder;
    private @Nullable Path cacheStateFile;
    private @Nullable Path processesFolder;
    private @Nullable Path processesStateFile;
    private @Nullable Path binariesFolder;
    private @Nullable Path temporaryFolder;
    private @Nullable Path logReportingFolder;
    private @Nullable String desiredAgentUsername;
    private @Nullable Path authTokenFile;
    private boolean skylabManaged;
    private boolean autoStartAgent;
    private @Nullable EncryptionConfiguration sourceEncryptionConfiguration;

    private Builder() {}

    /**
     * Fill a builder with attribute values from the provided {@code BootvisorInstallConfiguration} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BootvisorInstallConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code InstallConfiguration} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(InstallConfiguration instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      long bits = 0;
      if (object instanceof BootvisorInstallConfiguration) {
        BootvisorInstallConfiguration instance = (BootvisorInstallConfiguration) object;
        if ((bits & 0x1L) == 0) {
          server(instance.server());
          bits |= 0x1L;
        }
        binariesFolder(instance.binariesFolder());
        logReportingFolder(instance.logReportingFolder());
        sourceEncryptionConfiguration(instance.sourceEncryptionConfiguration());
        jarTruststore(instance.jarTruststore());
        temporaryFolder(instance.temporaryFolder());
        if ((bits & 0x2L) == 0) {
          productName(instance.productName());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          productVersion(instance.productVersion());
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          useConsoleLog(instance.useConsoleLog());
          bits |= 0x8L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<ClientTrustStoreConfiguration> clientAuthTruststoreOptional = instance.clientAuthTruststore();
          if (clientAuthTruststoreOptional.isPresent()) {
            clientAuthTruststore(clientAuthTruststoreOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          keystore(instance.keystore());
          bits |= 0x20L;
        }
        processesStateFile(instance.processesStateFile());
        Optional<String> desiredAgentUsernameOptional = instance.desiredAgentUsername();
        if (desiredAgentUsernameOptional.isPresent()) {
          desiredAgentUsername(desiredAgentUsernameOptional);
        }
        cacheStateFile(instance.cacheStateFile());
        cacheFolder(instance.cacheFolder());
        skylabManaged(instance.isSkylabManaged());
        autoStartAgent(instance.autoStartAgent());
        if ((bits & 0x40L) == 0) {
          contextPath(instance.contextPath());
          bits |= 0x40L;
        }
        authTokenFile(instance.authTokenFile());
        if ((bits & 0x80L) == 0) {
          useWrappedLogs(instance.useWrappedLogs());
          bits |= 0x80L;
        }
        processesFolder(instance.processesFolder());
        if ((bits & 0x100L) == 0) {
          remoting(instance.remoting());
          bits |= 0x100L;
        }
        if ((bits & 0x200L) == 0) {
          OptionalInt managementPortOptional = instance.managementPort();
          if (managementPortOptional.isPresent()) {
            managementPort(managementPortOptional);
          }
          bits |= 0x200L;
        }
        if ((bits & 0x400L) == 0) {
          bindToLocalhost(instance.bindToLocalhost());
          bits |= 0x400L;
        }
        if ((bits & 0x800L) == 0) {
          useJdkDefaultSecurityProvider(instance.useJdkDefaultSecurityProvider());
          bits |= 0x800L;
        }
        if ((bits & 0x1000L) == 0) {
          port(instance.port());
          bits |= 0x1000L;
        }
      }
      if (object instanceof InstallConfiguration) {
        InstallConfiguration instance = (InstallConfiguration) object;
        if ((bits & 0x1L) == 0) {
          server(instance.server());
          bits |= 0x1L;
        }
        if ((bits & 0x40L) == 0) {
          contextPath(instance.contextPath());
          bits |= 0x40L;
        }
        if ((bits & 0x80L) == 0) {
          useWrappedLogs(instance.useWrappedLogs());
          bits |= 0x80L;
        }
        if ((bits & 0x100L) == 0) {
          remoting(instance.remoting());
          bits |= 0x100L;
        }
        if ((bits & 0x2L) == 0) {
          productName(instance.productName());
          bits |= 0x2L;
        }
        if ((bits & 0x4L) == 0) {
          productVersion(instance.productVersion());
          bits |= 0x4L;
        }
        if ((bits & 0x8L) == 0) {
          useConsoleLog(instance.useConsoleLog());
          bits |= 0x8L;
        }
        if ((bits & 0x200L) == 0) {
          OptionalInt managementPortOptional = instance.managementPort();
          if (managementPortOptional.isPresent()) {
            managementPort(managementPortOptional);
          }
          bits |= 0x200L;
        }
        if ((bits & 0x400L) == 0) {
          bindToLocalhost(instance.bindToLocalhost());
          bits |= 0x400L;
        }
        if ((bits & 0x800L) == 0) {
          useJdkDefaultSecurityProvider(instance.useJdkDefaultSecurityProvider());
          bits |= 0x800L;
        }
        if ((bits & 0x1000L) == 0) {
          port(instance.port());
          bits |= 0x1000L;
        }
        if ((bits & 0x10L) == 0) {
          Optional<ClientTrustStoreConfiguration> clientAuthTruststoreOptional = instance.clientAuthTruststore();
          if (clientAuthTruststoreOptional.isPresent()) {
            clientAuthTruststore(clientAuthTruststoreOptional);
          }
          bits |= 0x10L;
        }
        if ((bits & 0x20L) == 0) {
          keystore(instance.keystore());
          bits |= 0x20L;
        }
      }
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#managementPort() managementPort} to managementPort.
     * @param managementPort The value for managementPort
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder managementPort(int managementPort) {
      this.managementPort = managementPort;
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#managementPort() managementPort} to managementPort.
     * @param managementPort The value for managementPort
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "management-port")
    @CanIgnoreReturnValue 
    public final Builder managementPort(OptionalInt managementPort) {
      this.managementPort = managementPort.isPresent() ? managementPort.getAsInt() : null;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#bindToLocalhost() bindToLocalhost} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#bindToLocalhost() bindToLocalhost}.</em>
     * @param bindToLocalhost The value for bindToLocalhost 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "bind-to-localhost")
    @CanIgnoreReturnValue 
    public final Builder bindToLocalhost(boolean bindToLocalhost) {
      this.bindToLocalhost = bindToLocalhost;
      optBits |= OPT_BIT_BIND_TO_LOCALHOST;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#keystore() keystore} attribute.
     * @param keystore The value for keystore 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder keystore(KeyStoreConfiguration keystore) {
      this.keystore = Objects.requireNonNull(keystore, "keystore");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#clientAuthTruststore() clientAuthTruststore} to clientAuthTruststore.
     * @param clientAuthTruststore The value for clientAuthTruststore
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder clientAuthTruststore(ClientTrustStoreConfiguration clientAuthTruststore) {
      this.clientAuthTruststore = Objects.requireNonNull(clientAuthTruststore, "clientAuthTruststore");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#clientAuthTruststore() clientAuthTruststore} to clientAuthTruststore.
     * @param clientAuthTruststore The value for clientAuthTruststore
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "client-auth-truststore")
    @CanIgnoreReturnValue 
    public final Builder clientAuthTruststore(Optional<? extends ClientTrustStoreConfiguration> clientAuthTruststore) {
      this.clientAuthTruststore = clientAuthTruststore.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#useConsoleLog() useConsoleLog} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#useConsoleLog() useConsoleLog}.</em>
     * @param useConsoleLog The value for useConsoleLog 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "use-console-log")
    @CanIgnoreReturnValue 
    public final Builder useConsoleLog(boolean useConsoleLog) {
      this.useConsoleLog = useConsoleLog;
      optBits |= OPT_BIT_USE_CONSOLE_LOG;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#remoting() remoting} attribute.
     * @param remoting The value for remoting 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder remoting(RemotingConfiguration remoting) {
      this.remoting = Objects.requireNonNull(remoting, "remoting");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#server() server} attribute.
     * @param server The value for server 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "server")
    @CanIgnoreReturnValue 
    public final Builder server(ServerConfiguration server) {
      this.server = Objects.requireNonNull(server, "server");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#useJdkDefaultSecurityProvider() useJdkDefaultSecurityProvider} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#useJdkDefaultSecurityProvider() useJdkDefaultSecurityProvider}.</em>
     * @param useJdkDefaultSecurityProvider The value for useJdkDefaultSecurityProvider 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "use-jdk-default-security-provider")
    @Deprecated
    @CanIgnoreReturnValue 
    public final Builder useJdkDefaultSecurityProvider(boolean useJdkDefaultSecurityProvider) {
      this.useJdkDefaultSecurityProvider = useJdkDefaultSecurityProvider;
      optBits |= OPT_BIT_USE_JDK_DEFAULT_SECURITY_PROVIDER;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#useWrappedLogs() useWrappedLogs} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#useWrappedLogs() useWrappedLogs}.</em>
     * @param useWrappedLogs The value for useWrappedLogs 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "use-wrapped-logs")
    @CanIgnoreReturnValue 
    public final Builder useWrappedLogs(boolean useWrappedLogs) {
      this.useWrappedLogs = useWrappedLogs;
      optBits |= OPT_BIT_USE_WRAPPED_LOGS;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#productVersion() productVersion} attribute.
     * @param productVersion The value for productVersion 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder productVersion(String productVersion) {
      this.productVersion = Objects.requireNonNull(productVersion, "productVersion");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#productName() productName} attribute.
     * @param productName The value for productName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder productName(String productName) {
      this.productName = Objects.requireNonNull(productName, "productName");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#port() port} attribute.
     * @param port The value for port 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder port(int port) {
      this.port = port;
      optBits |= OPT_BIT_PORT;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#contextPath() contextPath} attribute.
     * @param contextPath The value for contextPath 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder contextPath(String contextPath) {
      this.contextPath = Objects.requireNonNull(contextPath, "contextPath");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#jarTruststore() jarTruststore} attribute.
     * @param jarTruststore The value for jarTruststore 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder jarTruststore(TrustStoreConfiguration jarTruststore) {
      this.jarTruststore = Objects.requireNonNull(jarTruststore, "jarTruststore");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#cacheFolder() cacheFolder} attribute.
     * @param cacheFolder The value for cacheFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder cacheFolder(Path cacheFolder) {
      this.cacheFolder = Objects.requireNonNull(cacheFolder, "cacheFolder");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#cacheStateFile() cacheStateFile} attribute.
     * @param cacheStateFile The value for cacheStateFile 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder cacheStateFile(Path cacheStateFile) {
      this.cacheStateFile = Objects.requireNonNull(cacheStateFile, "cacheStateFile");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#processesFolder() processesFolder} attribute.
     * @param processesFolder The value for processesFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder processesFolder(Path processesFolder) {
      this.processesFolder = Objects.requireNonNull(processesFolder, "processesFolder");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#processesStateFile() processesStateFile} attribute.
     * @param processesStateFile The value for processesStateFile 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder processesStateFile(Path processesStateFile) {
      this.processesStateFile = Objects.requireNonNull(processesStateFile, "processesStateFile");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#binariesFolder() binariesFolder} attribute.
     * @param binariesFolder The value for binariesFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder binariesFolder(Path binariesFolder) {
      this.binariesFolder = Objects.requireNonNull(binariesFolder, "binariesFolder");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#temporaryFolder() temporaryFolder} attribute.
     * @param temporaryFolder The value for temporaryFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder temporaryFolder(Path temporaryFolder) {
      this.temporaryFolder = Objects.requireNonNull(temporaryFolder, "temporaryFolder");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#logReportingFolder() logReportingFolder} attribute.
     * @param logReportingFolder The value for logReportingFolder 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder logReportingFolder(Path logReportingFolder) {
      this.logReportingFolder = Objects.requireNonNull(logReportingFolder, "logReportingFolder");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#desiredAgentUsername() desiredAgentUsername} to desiredAgentUsername.
     * @param desiredAgentUsername The value for desiredAgentUsername
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder desiredAgentUsername(String desiredAgentUsername) {
      this.desiredAgentUsername = Objects.requireNonNull(desiredAgentUsername, "desiredAgentUsername");
      return this;
    }

    /**
     * Initializes the optional value {@link BootvisorInstallConfiguration#desiredAgentUsername() desiredAgentUsername} to desiredAgentUsername.
     * @param desiredAgentUsername The value for desiredAgentUsername
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder desiredAgentUsername(Optional<String> desiredAgentUsername) {
      this.desiredAgentUsername = desiredAgentUsername.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#authTokenFile() authTokenFile} attribute.
     * @param authTokenFile The value for authTokenFile 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder authTokenFile(Path authTokenFile) {
      this.authTokenFile = Objects.requireNonNull(authTokenFile, "authTokenFile");
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#isSkylabManaged() skylabManaged} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#isSkylabManaged() skylabManaged}.</em>
     * @param skylabManaged The value for skylabManaged 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "is-skylab-managed")
    @CanIgnoreReturnValue 
    public final Builder skylabManaged(boolean skylabManaged) {
      this.skylabManaged = skylabManaged;
      optBits |= OPT_BIT_SKYLAB_MANAGED;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#autoStartAgent() autoStartAgent} attribute.
     * <p><em>If not set this attribute will have a default value as returned by the initializer of {@link BootvisorInstallConfiguration#autoStartAgent() autoStartAgent}.</em>
     * @param autoStartAgent The value for autoStartAgent 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty
    @CanIgnoreReturnValue 
    public final Builder autoStartAgent(boolean autoStartAgent) {
      this.autoStartAgent = autoStartAgent;
      optBits |= OPT_BIT_AUTO_START_AGENT;
      return this;
    }

    /**
     * Initializes the value for the {@link BootvisorInstallConfiguration#sourceEncryptionConfiguration() sourceEncryptionConfiguration} attribute.
     * @param sourceEncryptionConfiguration The value for sourceEncryptionConfiguration 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty(value = "encryption-key")
    @CanIgnoreReturnValue 
    public final Builder sourceEncryptionConfiguration(EncryptionConfiguration sourceEncryptionConfiguration) {
      this.sourceEncryptionConfiguration = Objects.requireNonNull(sourceEncryptionConfiguration, "sourceEncryptionConfiguration");
      return this;
    }

    /**
     * Builds a new {@link ImmutableBootvisorInstallConfiguration ImmutableBootvisorInstallConfiguration}.
     * @return An immutable instance of BootvisorInstallConfiguration
     */
    public BootvisorInstallConfiguration build() {
      return new ImmutableBootvisorInstallConfiguration(this);
    }

    private boolean bindToLocalhostIsSet() {
      return (optBits & OPT_BIT_BIND_TO_LOCALHOST) != 0;
    }

    private boolean useConsoleLogIsSet() {
      return (optBits & OPT_BIT_USE_CONSOLE_LOG) != 0;
    }

    private boolean useJdkDefaultSecurityProviderIsSet() {
      return (optBits & OPT_BIT_USE_JDK_DEFAULT_SECURITY_PROVIDER) != 0;
    }

    private boolean useWrappedLogsIsSet() {
      return (optBits & OPT_BIT_USE_WRAPPED_LOGS) != 0;
    }

    private boolean portIsSet() {
      return (optBits & OPT_BIT_PORT) != 0;
    }

    private boolean skylabManagedIsSet() {
      return (optBits & OPT_BIT_SKYLAB_MANAGED) != 0;
    }

    private boolean autoStartAgentIsSet() {
      return (optBits & OPT_BIT_AUTO_START_AGENT) != 0;
    }
  }
}
