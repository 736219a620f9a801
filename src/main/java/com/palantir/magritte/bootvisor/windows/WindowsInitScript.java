/*
 * Implements start, stop and status for an sls root by picking one of three Windows controllers
 * from the root's string form and calling the matching controller method. Every operation goes
 * through run. It hands the controller call and an initShFailed error for the root's path to
 * Result.attempt, and yields the root itself when the call returns normally.
 */
package com.palantir.magritte.bootvisor.windows;

import com.palantir.magritte.bootvisor.InitScript;
import com.palantir.magritte.bootvisor.SlsRootDirectory;
import com.palantir.magritte.bootvisor.errors.InitScriptError;
import com.palantir.result.Result;

public class WindowsInitScript implements InitScript {
    private final WindowsBootvisorSlsProcessController bootvisorSlsProcessController;
    private final WindowsBootvisorUpgraderSlsProcessController bootvisorUpgraderSlsProcessController;
    private final WindowsBootstrapperSlsProcessController bootstrapperSlsProcessController;

    public WindowsInitScript(
            WindowsBootvisorSlsProcessController bootvisorSlsProcessController,
            WindowsBootvisorUpgraderSlsProcessController bootvisorUpgraderSlsProcessController,
            WindowsBootstrapperSlsProcessController bootstrapperSlsProcessController) {
        this.bootvisorSlsProcessController = bootvisorSlsProcessController;
        this.bootvisorUpgraderSlsProcessController = bootvisorUpgraderSlsProcessController;
        this.bootstrapperSlsProcessController = bootstrapperSlsProcessController;
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> start(SlsRootDirectory root) {
        // Order matters: text containing "bootstrapper" selects the bootstrapper controller even
        // if it also contains "bootvisor-upgrader". Text matching neither, whatever it contains,
        // falls through to the bootvisor controller.
        if (isBootstrapperProcess(root)) {
            return run(root, bootstrapperSlsProcessController::startSlsProcess);
        } else if (isBootvisorUpgraderProcess(root)) {
            return run(root, bootvisorUpgraderSlsProcessController::startSlsProcess);
        } else {
            return run(root, bootvisorSlsProcessController::startSlsProcess);
        }
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> stop(SlsRootDirectory root) {
        // Uses the same dispatch as start, so a root is always stopped by the controller that
        // would start it.
        if (isBootstrapperProcess(root)) {
            return run(root, bootstrapperSlsProcessController::stopSlsProcess);
        } else if (isBootvisorUpgraderProcess(root)) {
            return run(root, bootvisorUpgraderSlsProcessController::stopSlsProcess);
        } else {
            return run(root, bootvisorSlsProcessController::stopSlsProcess);
        }
    }

    @Override
    public Result<SlsRootDirectory, InitScriptError> status(SlsRootDirectory root) {
        // Uses the same dispatch again. A controller's exception for a process that is not running
        // becomes the failure result here.
        if (isBootstrapperProcess(root)) {
            return run(root, bootstrapperSlsProcessController::checkSlsProcessIsRunning);
        } else if (isBootvisorUpgraderProcess(root)) {
            return run(root, bootvisorUpgraderSlsProcessController::checkSlsProcessIsRunning);
        } else {
            return run(root, bootvisorSlsProcessController::checkSlsProcessIsRunning);
        }
    }

    /**
     * The runner signals failure only by throwing. When it returns normally, root is the value
     * given back, so callers receive the directory they passed in.
     */
    private static Result<SlsRootDirectory, InitScriptError> run(
            SlsRootDirectory root, ConsumerWithException<SlsRootDirectory> runner) {
        return Result.attempt(
                () -> {
                    runner.accept(root);
                    return root;
                },
                InitScriptError.initShFailed(root.path()));
    }

    private boolean isBootstrapperProcess(SlsRootDirectory root) {
        // A case-sensitive substring test anywhere in root.toString(); nothing ties the match to a
        // particular part of that text.
        return root.toString().contains("bootstrapper");
    }

    private boolean isBootvisorUpgraderProcess(SlsRootDirectory root) {
        return root.toString().contains("bootvisor-upgrader");
    }

    /**
     * Unlike java.util.function.Consumer, accept may throw checked exceptions, which lets the
     * controllers' throws Exception methods be passed as method references.
     */
    interface ConsumerWithException<T> {
        void accept(T value) throws Exception;
    }
}
