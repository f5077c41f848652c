package cn.pelrodor.ai.spaces.impl.viewmodel

import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSaveToListViewModel.UploadStep

internal suspend fun SpacesSaveToListViewModel.saveFileToSpacesJob(
    spaceId: String,
    onResult: ((Boolean) -> Unit)?
) {
    // Loading is posted only when a step remains to run.
    if (uploadStep != UploadStep.Success) listState.postOrSetValue(loadingState2)
    when (uploadStep) {
        UploadStep.Step1 -> step1(spaceId, onResult)
        UploadStep.Step2 -> step2(spaceId, onResult)
        UploadStep.Step3 -> step3(spaceId, onResult)
        // Nothing left to run, so success is reported at once.
        UploadStep.Success -> {
            onResult?.invoke(true)
        }
    }
}
