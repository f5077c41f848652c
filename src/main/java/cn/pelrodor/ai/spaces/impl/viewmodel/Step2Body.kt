/*
 * Runs the third upload step for the space without a result callback.
 */
package cn.pelrodor.ai.spaces.impl.viewmodel

internal suspend fun SpacesSaveToListViewModel.step2Body(spaceId: String) {
    step3(spaceId, null)
}
