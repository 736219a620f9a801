/*
 * Models a plan type as an open enumeration: six known values plus an UNKNOWN case that keeps any
 * other string it is given. valueOf() turns a string, for example from JSON, into one of the
 * shared constants or a new UNKNOWN instance, and toString() returns the stored string for JSON
 * output. Callers branch on the type either with get() and the Value enum, or with accept() and a
 * Visitor. A Visitor can be written by hand or assembled through a staged builder that asks for a
 * handler for each case in a fixed order. values() lists only the six known constants.
 */
package com.palantir.magritte.coordinator.agent.maintenance.plan;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
import com.palantir.logsafe.Arg;
import com.palantir.logsafe.Preconditions;
import com.palantir.logsafe.Safe;
import com.palantir.logsafe.SafeArg;
import com.palantir.logsafe.exceptions.SafeIllegalArgumentException;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@Safe
@Immutable
public final class PlanType {
  /**
   * UNKNOWN has no public constant; it is reached only through valueOf with a string that matches
   * none of the six known names.
   */
  public enum Value {
    SHUTDOWN_UPGRADE_AGENT, SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING, RESTART_AGENT_IMMEDIATELY, RESTART_AGENT_AFTER_DRAINING, UPGRADE_BOOTVISOR, UPGRADE_BOOTVISOR_AFTER_DRAINING, UNKNOWN
  }

  private final Value value;

  /**
   * For known values this is the constant's own name; for UNKNOWN it is the upper-cased input, and
   * it is what toString, hashCode and equals use.
   */
  private final String string;

  private PlanType(Value value, String string) {
    this.value = value;
    this.string = string;
  }

  public Value get() {
    return value;
  }

  @Override
  @JsonValue
  public String toString() {
    return string;
  }

  /**
   * Known values are shared singletons, so identity suffices for them; two UNKNOWN instances are
   * equal when their stored strings match, so valueOf("foo") equals valueOf("FOO") because both
   * store "FOO".
   */
  @Override
  public boolean equals(@Nullable Object other) {
    return this == other
        || (value == Value.UNKNOWN && other instanceof PlanType && string.equals(((PlanType) other).string));
  }

  /**
   * Hashes the stored string, which agrees with equals: equal UNKNOWN instances hold equal
   * strings, and each known value has a single instance.
   */
  @Override
  public int hashCode() {
    return string.hashCode();
  }

  @JsonCreator(
      mode = JsonCreator.Mode.DELEGATING
  )
  public static PlanType valueOf(@Nonnull @Safe String value) {
    Preconditions.checkNotNull(value, "value cannot be null");
    // Matching is case-insensitive through upper-casing with Locale.ROOT, which keeps results
    // independent of the default locale: "restart_agent_immediately" returns the
    // RESTART_AGENT_IMMEDIATELY constant itself.
    String upperCasedValue = value.toUpperCase(Locale.ROOT);
    switch (upperCasedValue) {
      case "SHUTDOWN_UPGRADE_AGENT":
      return SHUTDOWN_UPGRADE_AGENT;

      case "SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING":
      return SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING;

      case "RESTART_AGENT_IMMEDIATELY":
      return RESTART_AGENT_IMMEDIATELY;

      case "RESTART_AGENT_AFTER_DRAINING":
      return RESTART_AGENT_AFTER_DRAINING;

      case "UPGRADE_BOOTVISOR":
      return UPGRADE_BOOTVISOR;

      case "UPGRADE_BOOTVISOR_AFTER_DRAINING":
      return UPGRADE_BOOTVISOR_AFTER_DRAINING;

    }
    // Any unmatched input becomes a new UNKNOWN instance holding the upper-cased text, rather than
    // an error, so unexpected values can still be read and passed on.
    return new PlanType(Value.UNKNOWN, upperCasedValue);
  }

  /**
   * Sends the call to the visitor method for this value; for UNKNOWN it passes the stored string
   * to visitUnknown, so every value reaches exactly one handler.
   */
  public <T> T accept(Visitor<T> visitor) {
    switch (value) {
      case SHUTDOWN_UPGRADE_AGENT:
      return visitor.visitShutdownUpgradeAgent();

      case SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING:
      return visitor.visitShutdownUpgradeAgentAfterDraining();

      case RESTART_AGENT_IMMEDIATELY:
      return visitor.visitRestartAgentImmediately();

      case RESTART_AGENT_AFTER_DRAINING:
      return visitor.visitRestartAgentAfterDraining();

      case UPGRADE_BOOTVISOR:
      return visitor.visitUpgradeBootvisor();

      case UPGRADE_BOOTVISOR_AFTER_DRAINING:
      return visitor.visitUpgradeBootvisorAfterDraining();

    }
    return visitor.visitUnknown(string);
  }

  /**
   * One method per known value plus visitUnknown, which receives the unrecognized string; a
   * hand-written implementation must cover every case.
   */
  public interface Visitor<T> {
    T visitShutdownUpgradeAgent();

    T visitShutdownUpgradeAgentAfterDraining();

    T visitRestartAgentImmediately();

    T visitRestartAgentAfterDraining();

    T visitUpgradeBootvisor();

    T visitUpgradeBootvisorAfterDraining();

    T visitUnknown(String unknownType);

    /**
     * Starts the staged builder; the first stage only offers the SHUTDOWN_UPGRADE_AGENT handler,
     * and each stage's return type exposes only the next step.
     */
    static <T> ShutdownUpgradeAgentStageVisitorBuilder<T> builder() {
      return new VisitorBuilder<>();
    }
  }

  /**
   * These six shared instances are what valueOf returns for known names, which is why equals can
   * rely on identity for them.
   */
  public static final PlanType SHUTDOWN_UPGRADE_AGENT = new PlanType(Value.SHUTDOWN_UPGRADE_AGENT, "SHUTDOWN_UPGRADE_AGENT");

  public static final PlanType SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING = new PlanType(Value.SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING, "SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING");

  public static final PlanType RESTART_AGENT_IMMEDIATELY = new PlanType(Value.RESTART_AGENT_IMMEDIATELY, "RESTART_AGENT_IMMEDIATELY");

  public static final PlanType RESTART_AGENT_AFTER_DRAINING = new PlanType(Value.RESTART_AGENT_AFTER_DRAINING, "RESTART_AGENT_AFTER_DRAINING");

  public static final PlanType UPGRADE_BOOTVISOR = new PlanType(Value.UPGRADE_BOOTVISOR, "UPGRADE_BOOTVISOR");

  public static final PlanType UPGRADE_BOOTVISOR_AFTER_DRAINING = new PlanType(Value.UPGRADE_BOOTVISOR_AFTER_DRAINING, "UPGRADE_BOOTVISOR_AFTER_DRAINING");

  /**
   * One mutable object plays every stage and returns itself at each step; the narrow interface
   * types make handlers be supplied in declaration order, and build() is reachable only after all
   * seven cases have been set.
   */
  private static final class VisitorBuilder<T> implements ShutdownUpgradeAgentStageVisitorBuilder<T>, ShutdownUpgradeAgentAfterDrainingStageVisitorBuilder<T>, RestartAgentImmediatelyStageVisitorBuilder<T>, RestartAgentAfterDrainingStageVisitorBuilder<T>, UpgradeBootvisorStageVisitorBuilder<T>, UpgradeBootvisorAfterDrainingStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
    private Supplier<T> shutdownUpgradeAgentVisitor;

    private Supplier<T> shutdownUpgradeAgentAfterDrainingVisitor;

    private Supplier<T> restartAgentImmediatelyVisitor;

    private Supplier<T> restartAgentAfterDrainingVisitor;

    private Supplier<T> upgradeBootvisorVisitor;

    private Supplier<T> upgradeBootvisorAfterDrainingVisitor;

    /**
     * Receives the unrecognized string when an UNKNOWN value is visited; it is set either from the
     * caller's function or to a throwing handler.
     */
    private Function<@Safe String, T> unknownVisitor;

    @Override
    public ShutdownUpgradeAgentAfterDrainingStageVisitorBuilder<T> visitShutdownUpgradeAgent(
        @Nonnull Supplier<T> shutdownUpgradeAgentVisitor) {
      this.shutdownUpgradeAgentVisitor = Preconditions.checkNotNull(shutdownUpgradeAgentVisitor, "shutdownUpgradeAgentVisitor cannot be null");
      return this;
    }

    @Override
    public RestartAgentImmediatelyStageVisitorBuilder<T> visitShutdownUpgradeAgentAfterDraining(
        @Nonnull Supplier<T> shutdownUpgradeAgentAfterDrainingVisitor) {
      this.shutdownUpgradeAgentAfterDrainingVisitor = Preconditions.checkNotNull(shutdownUpgradeAgentAfterDrainingVisitor, "shutdownUpgradeAgentAfterDrainingVisitor cannot be null");
      return this;
    }

    @Override
    public RestartAgentAfterDrainingStageVisitorBuilder<T> visitRestartAgentImmediately(
        @Nonnull Supplier<T> restartAgentImmediatelyVisitor) {
      this.restartAgentImmediatelyVisitor = Preconditions.checkNotNull(restartAgentImmediatelyVisitor, "restartAgentImmediatelyVisitor cannot be null");
      return this;
    }

    @Override
    public UpgradeBootvisorStageVisitorBuilder<T> visitRestartAgentAfterDraining(
        @Nonnull Supplier<T> restartAgentAfterDrainingVisitor) {
      this.restartAgentAfterDrainingVisitor = Preconditions.checkNotNull(restartAgentAfterDrainingVisitor, "restartAgentAfterDrainingVisitor cannot be null");
      return this;
    }

    @Override
    public UpgradeBootvisorAfterDrainingStageVisitorBuilder<T> visitUpgradeBootvisor(
        @Nonnull Supplier<T> upgradeBootvisorVisitor) {
      this.upgradeBootvisorVisitor = Preconditions.checkNotNull(upgradeBootvisorVisitor, "upgradeBootvisorVisitor cannot be null");
      return this;
    }

    @Override
    public UnknownStageVisitorBuilder<T> visitUpgradeBootvisorAfterDraining(
        @Nonnull Supplier<T> upgradeBootvisorAfterDrainingVisitor) {
      this.upgradeBootvisorAfterDrainingVisitor = Preconditions.checkNotNull(upgradeBootvisorAfterDrainingVisitor, "upgradeBootvisorAfterDrainingVisitor cannot be null");
      return this;
    }

    /**
     * Last handler stage; the given function is wrapped in a lambda and then receives the
     * unrecognized string.
     */
    @Override
    public Completed_StageVisitorBuilder<T> visitUnknown(
        @Nonnull Function<@Safe String, T> unknownVisitor) {
      Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
      this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
      return this;
    }

    /**
     * Alternative last step: visiting an UNKNOWN value then throws SafeIllegalArgumentException,
     * with the unknown string attached as a safe argument.
     */
    @Override
    public Completed_StageVisitorBuilder<T> throwOnUnknown() {
      this.unknownVisitor = unknownType -> {
      throw new SafeIllegalArgumentException("Unknown variant of the 'PlanType' union",
      SafeArg.of("unknownType", unknownType));
      };
      return this;
    }

    /**
     * Copies the seven handlers into final fields of a new anonymous Visitor, so the visitor keeps
     * the handlers that were set when build() ran.
     */
    @Override
    public Visitor<T> build() {
      return new Visitor<T>() {
            private final Supplier<T> shutdownUpgradeAgentVisitor_ = shutdownUpgradeAgentVisitor;
            private final Supplier<T> shutdownUpgradeAgentAfterDrainingVisitor_ = shutdownUpgradeAgentAfterDrainingVisitor;
            private final Supplier<T> restartAgentImmediatelyVisitor_ = restartAgentImmediatelyVisitor;
            private final Supplier<T> restartAgentAfterDrainingVisitor_ = restartAgentAfterDrainingVisitor;
            private final Supplier<T> upgradeBootvisorVisitor_ = upgradeBootvisorVisitor;
            private final Supplier<T> upgradeBootvisorAfterDrainingVisitor_ = upgradeBootvisorAfterDrainingVisitor;
            private final Function<@Safe String, T> unknownVisitor_ = unknownVisitor;
            @Override
            public T visitShutdownUpgradeAgent() {
            return shutdownUpgradeAgentVisitor_.get();
            }

            @Override
            public T visitShutdownUpgradeAgentAfterDraining() {
            return shutdownUpgradeAgentAfterDrainingVisitor_.get();
            }

            @Override
            public T visitRestartAgentImmediately() {
            return restartAgentImmediatelyVisitor_.get();
            }

            @Override
            public T visitRestartAgentAfterDraining() {
            return restartAgentAfterDrainingVisitor_.get();
            }

            @Override
            public T visitUpgradeBootvisor() {
            return upgradeBootvisorVisitor_.get();
            }

            @Override
            public T visitUpgradeBootvisorAfterDraining() {
            return upgradeBootvisorAfterDrainingVisitor_.get();
            }

            @Override
            public T visitUnknown(String unknownType) {
            return unknownVisitor_.apply(unknownType);
            }
            };
    }
  }

  /**
   * State for building visitor instances.
   */
  public interface ShutdownUpgradeAgentStageVisitorBuilder<T> {
    ShutdownUpgradeAgentAfterDrainingStageVisitorBuilder<T> visitShutdownUpgradeAgent(
        @Nonnull Supplier<T> shutdownUpgradeAgentVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface ShutdownUpgradeAgentAfterDrainingStageVisitorBuilder<T> {
    RestartAgentImmediatelyStageVisitorBuilder<T> visitShutdownUpgradeAgentAfterDraining(
        @Nonnull Supplier<T> shutdownUpgradeAgentAfterDrainingVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface RestartAgentImmediatelyStageVisitorBuilder<T> {
    RestartAgentAfterDrainingStageVisitorBuilder<T> visitRestartAgentImmediately(
        @Nonnull Supplier<T> restartAgentImmediatelyVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface RestartAgentAfterDrainingStageVisitorBuilder<T> {
    UpgradeBootvisorStageVisitorBuilder<T> visitRestartAgentAfterDraining(
        @Nonnull Supplier<T> restartAgentAfterDrainingVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface UpgradeBootvisorStageVisitorBuilder<T> {
    UpgradeBootvisorAfterDrainingStageVisitorBuilder<T> visitUpgradeBootvisor(
        @Nonnull Supplier<T> upgradeBootvisorVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface UpgradeBootvisorAfterDrainingStageVisitorBuilder<T> {
    UnknownStageVisitorBuilder<T> visitUpgradeBootvisorAfterDraining(
        @Nonnull Supplier<T> upgradeBootvisorAfterDrainingVisitor);
  }

  /**
   * State for building visitor instances.
   */
  public interface UnknownStageVisitorBuilder<T> {
    Completed_StageVisitorBuilder<T> visitUnknown(
        @Nonnull Function<@Safe String, T> unknownVisitor);

    Completed_StageVisitorBuilder<T> throwOnUnknown();
  }

  /**
   * State for building visitor instances.
   */
  public interface Completed_StageVisitorBuilder<T> {
    Visitor<T> build();
  }

  /**
   * Returns a shared unmodifiable list of the six known constants in declaration order; UNKNOWN
   * instances never appear in it.
   */
  public static List<PlanType> values() {
    return values;
  }

  private static final List<PlanType> values = Collections.unmodifiableList(Arrays.asList(SHUTDOWN_UPGRADE_AGENT, SHUTDOWN_UPGRADE_AGENT_AFTER_DRAINING, RESTART_AGENT_IMMEDIATELY, RESTART_AGENT_AFTER_DRAINING, UPGRADE_BOOTVISOR, UPGRADE_BOOTVISOR_AFTER_DRAINING));
}
