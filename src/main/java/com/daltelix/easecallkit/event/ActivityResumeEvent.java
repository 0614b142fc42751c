package com.daltelix.easecallkit.event;

/**
 * Posted on EventBus whenever an app screen resumes. It is not a call signal, so it does not extend
 * BaseEvent (the call screens' BaseEvent subscribers switch on callAction).
 */
public class ActivityResumeEvent {
}
