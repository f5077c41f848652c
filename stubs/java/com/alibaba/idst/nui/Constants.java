// Stand-in for the Alibaba NUI speech SDK constants (com.alibaba.idst.nui.Constants): the enums
// and codes the app uses.
package com.alibaba.idst.nui;

public class Constants {
    public enum LogLevel { LOG_LEVEL_VERBOSE, LOG_LEVEL_DEBUG, LOG_LEVEL_INFO, LOG_LEVEL_WARNING, LOG_LEVEL_ERROR, LOG_LEVEL_NONE }

    public enum NuiEvent {
        EVENT_VAD_START, EVENT_VAD_END, EVENT_ASR_PARTIAL_RESULT, EVENT_ASR_RESULT, EVENT_ASR_ERROR,
        EVENT_DIALOG_EX, EVENT_MIC_ERROR, EVENT_SENTENCE_START, EVENT_SENTENCE_END, EVENT_TRANSCRIBER_COMPLETE
    }

    public enum AudioState { STATE_OPEN, STATE_PAUSE, STATE_CLOSE }

    public enum NuiVprEvent { VPR_EVENT_NONE }

    public enum VadMode { TYPE_P2T, TYPE_VAD, TYPE_KWS, TYPE_KWS_P2T }

    public static class NuiResultCode {
        public static final int SUCCESS = 0;
        /** initialize was given no usable parameters (no token or no app key). */
        public static final int INVALID_PARAMS = 240001;
        /** A call that needs initialize came before it. */
        public static final int NOT_INITIALIZED = 240002;
        /** startDialog while a dialog runs. */
        public static final int DIALOG_RUNNING = 240003;
    }
}
