/*
 * Answers yes/no questions about a TaskStatus by handing it an anonymous DefaultTaskStatusVisitor
 * whose default is the common answer, with overrides only for the exceptions.
 */
package com.palantir.magritte.task.status;

import com.palantir.magritte.task.TaskQueued;
import com.palantir.magritte.task.TaskRunning;
import com.palantir.magritte.task.TaskStatus;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for the static
 * methods.
 */
public enum TaskStatusUtils {
    ;

    public static boolean isRunning(TaskStatus status) {
        return status.accept(new DefaultTaskStatusVisitor<Boolean>(false) {
            @Override
            public Boolean visitRunning(TaskRunning _value) {
                return true;
            }
        });
    }

    public static boolean isTaskQueued(TaskStatus status) {
        return status.accept(new DefaultTaskStatusVisitor<Boolean>(false) {
            @Override
            public Boolean visitQueued(TaskQueued _value) {
                return true;
            }
        });
    }

    public static boolean isTaskFinished(TaskStatus status) {
        // The default of true makes succeeded, stopped and failed count as finished, while queued,
        // running and an unknown type return false, so an unrecognized status is never reported as
        // finished.
        return status.accept(new DefaultTaskStatusVisitor<Boolean>(true) {
            @Override
            public Boolean visitQueued(TaskQueued _value) {
                return false;
            }

            @Override
            public Boolean visitRunning(TaskRunning _value) {
                return false;
            }

            @Override
            public Boolean visitUnknown(String _unknownType) {
                return false;
            }
        });
    }
}
