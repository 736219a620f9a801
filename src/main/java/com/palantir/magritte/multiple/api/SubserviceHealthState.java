/*
 * Models a health state as an open set: seven fixed constants, plus any other text, which becomes
 * an UNKNOWN-valued instance carrying that text so that unrecognized states survive a JSON round
 * trip. valueOf, which Jackson uses as the delegating creator, maps text to a constant without
 * regard to case, and toString writes the stored text back out. Callers branch on a state either
 * with get and the Value enum, or with accept, which dispatches to one method of a Visitor. The
 * staged VisitorBuilder assembles such a visitor from lambdas, one stage per state in a fixed
 * order, so no handler can be left out.
 */
package com.palantir.magritte.multiple.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.errorprone.annotations.Immutable;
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

/** Possible states that a subservice health check can return. */
@Safe
@Immutable
public final class SubserviceHealthState {
  public static final SubserviceHealthState HEALTHY = new SubserviceHealthState(Value.HEALTHY, "HEALTHY");

  public static final SubserviceHealthState DEFERRING = new SubserviceHealthState(Value.DEFERRING, "DEFERRING");

  public static final SubserviceHealthState SUSPENDED = new SubserviceHealthState(Value.SUSPENDED, "SUSPENDED");

  public static final SubserviceHealthState REPAIRING = new SubserviceHealthState(Value.REPAIRING, "REPAIRING");

  public static final SubserviceHealthState WARNING = new SubserviceHealthState(Value.WARNING, "WARNING");

  public static final SubserviceHealthState ERROR = new SubserviceHealthState(Value.ERROR, "ERROR");

  public static final SubserviceHealthState TERMINAL = new SubserviceHealthState(Value.TERMINAL, "TERMINAL");

  /**
   * Lists only the seven known constants, in declaration order; unknown instances created by
   * valueOf never appear here.
   */
  private static final List<SubserviceHealthState> values = Collections.unmodifiableList(Arrays.asList(
      SubserviceHealthState.HEALTHY,
      SubserviceHealthState.DEFERRING,
      SubserviceHealthState.SUSPENDED,
      SubserviceHealthState.REPAIRING,
      SubserviceHealthState.WARNING,
      SubserviceHealthState.ERROR,
      SubserviceHealthState.TERMINAL));

  /**
   * UNKNOWN for any state that is not one of the constants; accept and equals branch on it.
   */
  private final Value value;

  /**
   * The upper-case text of the state, used for JSON output and hashing, and for equality between
   * unknown states.
   */
  private final String string;

  private SubserviceHealthState(Value value, String string) {
    this.value = value;
    this.string = string;
  }

  public Value get() {
    return this.value;
  }

  @Override
  @JsonValue
  public String toString() {
    return this.string;
  }

  @Override
  public boolean equals(@Nullable Object other) {
    // Known constants are singletons, so identity is enough for them. Two UNKNOWN instances are
    // equal when their upper-cased text matches, for example two valueOf("degraded") calls that
    // both hold DEGRADED. An unknown instance never equals a constant, because valueOf never
    // builds an unknown from a known name.
    return this == other
        || (this.value == Value.UNKNOWN && other instanceof SubserviceHealthState
            && this.string.equals(((SubserviceHealthState) other).string));
  }

  @Override
  public int hashCode() {
    // Based on the text rather than on identity, so equal unknown instances hash alike, as equals
    // requires.
    return this.string.hashCode();
  }

  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  public static SubserviceHealthState valueOf(@Nonnull @Safe String value) {
    Preconditions.checkNotNull(value, "value cannot be null");
    // Locale.ROOT keeps the mapping independent of the JVM default locale; for example, "warning"
    // and "Warning" both return the WARNING constant.
    String upperCasedValue = value.toUpperCase(Locale.ROOT);
    switch (upperCasedValue) {
      case "HEALTHY":
        return HEALTHY;

      case "DEFERRING":
        return DEFERRING;

      case "SUSPENDED":
        return SUSPENDED;

      case "REPAIRING":
        return REPAIRING;

      case "WARNING":
        return WARNING;

      case "ERROR":
        return ERROR;

      case "TERMINAL":
        return TERMINAL;

      default:
        // Any other text yields a fresh instance on each call rather than a cached one; equality
        // still holds through the text comparison in equals.
        return new SubserviceHealthState(Value.UNKNOWN, upperCasedValue);
    }
  }

  public <T> T accept(Visitor<T> visitor) {
    // Switches on the enum rather than the text, and passes the visitor's return value straight
    // through.
    switch (value) {
      case HEALTHY:
        return visitor.visitHealthy();

      case DEFERRING:
        return visitor.visitDeferring();

      case SUSPENDED:
        return visitor.visitSuspended();

      case REPAIRING:
        return visitor.visitRepairing();

      case WARNING:
        return visitor.visitWarning();

      case ERROR:
        return visitor.visitError();

      case TERMINAL:
        return visitor.visitTerminal();

      // Reached only for UNKNOWN, and passes the stored upper-cased text to the visitor.
      default:
        return visitor.visitUnknown(this.string);
    }
  }

  public static List<SubserviceHealthState> values() {
    return values;
  }

  /**
   * The closed counterpart of the states, for use in switch statements; UNKNOWN stands for any
   * text that valueOf did not recognize.
   */
  public enum Value {
    HEALTHY,

    DEFERRING,

    SUSPENDED,

    REPAIRING,

    WARNING,

    ERROR,

    TERMINAL,

    UNKNOWN
  }

  public interface Visitor<T> {
    T visitHealthy();

    T visitDeferring();

    T visitSuspended();

    T visitRepairing();

    T visitWarning();

    T visitError();

    T visitTerminal();

    T visitUnknown(String unknownType);

    /**
     * Starts the staged builder. Each stage interface exposes one setter that returns the next
     * stage, so the compiler forces handlers for all seven states in order, then a choice for
     * unknown text, before build can be reached.
     */
    static <T> HealthyStageVisitorBuilder<T> builder() {
      return new VisitorBuilder<>();
    }
  }

  /**
   * A single mutable object plays every stage; each setter stores its handler and returns this,
   * typed as the next stage interface.
   */
  private static final class VisitorBuilder<T>
      implements HealthyStageVisitorBuilder<T>, DeferringStageVisitorBuilder<T>, SuspendedStageVisitorBuilder<T>,
          RepairingStageVisitorBuilder<T>, WarningStageVisitorBuilder<T>, ErrorStageVisitorBuilder<T>,
          TerminalStageVisitorBuilder<T>, UnknownStageVisitorBuilder<T>, Completed_StageVisitorBuilder<T> {
    private Supplier<T> healthyVisitor;

    private Supplier<T> deferringVisitor;

    private Supplier<T> suspendedVisitor;

    private Supplier<T> repairingVisitor;

    private Supplier<T> warningVisitor;

    private Supplier<T> errorVisitor;

    private Supplier<T> terminalVisitor;

    private Function<@Safe String, T> unknownVisitor;

    private VisitorBuilder() {}

    @Override
    public DeferringStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor) {
      Preconditions.checkNotNull(healthyVisitor, "healthyVisitor cannot be null");
      this.healthyVisitor = healthyVisitor;
      return this;
    }

    @Override
    public SuspendedStageVisitorBuilder<T> visitDeferring(@Nonnull Supplier<T> deferringVisitor) {
      Preconditions.checkNotNull(deferringVisitor, "deferringVisitor cannot be null");
      this.deferringVisitor = deferringVisitor;
      return this;
    }

    @Override
    public RepairingStageVisitorBuilder<T> visitSuspended(@Nonnull Supplier<T> suspendedVisitor) {
      Preconditions.checkNotNull(suspendedVisitor, "suspendedVisitor cannot be null");
      this.suspendedVisitor = suspendedVisitor;
      return this;
    }

    @Override
    public WarningStageVisitorBuilder<T> visitRepairing(@Nonnull Supplier<T> repairingVisitor) {
      Preconditions.checkNotNull(repairingVisitor, "repairingVisitor cannot be null");
      this.repairingVisitor = repairingVisitor;
      return this;
    }

    @Override
    public ErrorStageVisitorBuilder<T> visitWarning(@Nonnull Supplier<T> warningVisitor) {
      Preconditions.checkNotNull(warningVisitor, "warningVisitor cannot be null");
      this.warningVisitor = warningVisitor;
      return this;
    }

    @Override
    public TerminalStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor) {
      Preconditions.checkNotNull(errorVisitor, "errorVisitor cannot be null");
      this.errorVisitor = errorVisitor;
      return this;
    }

    @Override
    public UnknownStageVisitorBuilder<T> visitTerminal(@Nonnull Supplier<T> terminalVisitor) {
      Preconditions.checkNotNull(terminalVisitor, "terminalVisitor cannot be null");
      this.terminalVisitor = terminalVisitor;
      return this;
    }

    @Override
    public Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor) {
      Preconditions.checkNotNull(unknownVisitor, "unknownVisitor cannot be null");
      this.unknownVisitor = unknownType -> unknownVisitor.apply(unknownType);
      return this;
    }

    @Override
    public Completed_StageVisitorBuilder<T> throwOnUnknown() {
      // Instead of taking a handler, installs one that fails on any unknown state and names its
      // text in the exception's safe argument, for callers that reject unrecognized states.
      this.unknownVisitor = unknownType -> {
        throw new SafeIllegalArgumentException(
            "Unknown variant of the 'SubserviceHealthState' union", SafeArg.of("unknownType", unknownType));
      };
      return this;
    }

    @Override
    public Visitor<T> build() {
      // Copies the handlers into locals that the returned visitor captures, so later calls on a
      // retained stage reference cannot change a visitor that is already built.
      Supplier<T> healthyVisitor = this.healthyVisitor;
      Supplier<T> deferringVisitor = this.deferringVisitor;
      Supplier<T> suspendedVisitor = this.suspendedVisitor;
      Supplier<T> repairingVisitor = this.repairingVisitor;
      Supplier<T> warningVisitor = this.warningVisitor;
      Supplier<T> errorVisitor = this.errorVisitor;
      Supplier<T> terminalVisitor = this.terminalVisitor;
      Function<@Safe String, T> unknownVisitor = this.unknownVisitor;
      return new Visitor<T>() {
        @Override
        public T visitHealthy() {
          return healthyVisitor.get();
        }

        @Override
        public T visitDeferring() {
          return deferringVisitor.get();
        }

        @Override
        public T visitSuspended() {
          return suspendedVisitor.get();
        }

        @Override
        public T visitRepairing() {
          return repairingVisitor.get();
        }

        @Override
        public T visitWarning() {
          return warningVisitor.get();
        }

        @Override
        public T visitError() {
          return errorVisitor.get();
        }

        @Override
        public T visitTerminal() {
          return terminalVisitor.get();
        }

        @Override
        public T visitUnknown(String unknownType) {
          return unknownVisitor.apply(unknownType);
        }
      };
    }
  }

  /**
   * The stage interfaces below form a fixed chain: healthy, deferring, suspended, repairing,
   * warning, error, terminal, unknown, completed. Reordering or skipping one changes the fluent
   * API that every caller uses.
   */
  public interface HealthyStageVisitorBuilder<T> {
    DeferringStageVisitorBuilder<T> visitHealthy(@Nonnull Supplier<T> healthyVisitor);
  }

  public interface DeferringStageVisitorBuilder<T> {
    SuspendedStageVisitorBuilder<T> visitDeferring(@Nonnull Supplier<T> deferringVisitor);
  }

  public interface SuspendedStageVisitorBuilder<T> {
    RepairingStageVisitorBuilder<T> visitSuspended(@Nonnull Supplier<T> suspendedVisitor);
  }

  public interface RepairingStageVisitorBuilder<T> {
    WarningStageVisitorBuilder<T> visitRepairing(@Nonnull Supplier<T> repairingVisitor);
  }

  public interface WarningStageVisitorBuilder<T> {
    ErrorStageVisitorBuilder<T> visitWarning(@Nonnull Supplier<T> warningVisitor);
  }

  public interface ErrorStageVisitorBuilder<T> {
    TerminalStageVisitorBuilder<T> visitError(@Nonnull Supplier<T> errorVisitor);
  }

  public interface TerminalStageVisitorBuilder<T> {
    UnknownStageVisitorBuilder<T> visitTerminal(@Nonnull Supplier<T> terminalVisitor);
  }

  /**
   * The last choice stage offers two ways out: a handler for unknown text, or throwOnUnknown.
   */
  public interface UnknownStageVisitorBuilder<T> {
    Completed_StageVisitorBuilder<T> visitUnknown(@Nonnull Function<@Safe String, T> unknownVisitor);

    Completed_StageVisitorBuilder<T> throwOnUnknown();
  }

  public interface Completed_StageVisitorBuilder<T> {
    Visitor<T> build();
  }
}
