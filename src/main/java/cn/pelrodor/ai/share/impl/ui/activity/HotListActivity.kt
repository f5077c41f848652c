/*
 * Shows a screen with a cover image and a hot list view that the Navigator service supplies. The
 * list is placed below the cover with constraints set at runtime. Item clicks go back to Navigator
 * with the source "hot". As a RatingContract, the activity hands rating requests, restarts and
 * teardown to its own RatingManager.
 */
package cn.pelrodor.ai.share.impl.ui.activity

import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import navigation.Navigator
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.share.api.rating.RatingContract
import cn.pelrodor.ai.share.api.rating.RatingManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.registry.ServiceRegistry
import li.c_2

class HotListActivity : BaseActivity(), RatingContract {
    private lateinit var clCover: ConstraintLayout

    /**
     * This activity owns the manager: onRestart forwards to it and onDestroy clears its callbacks.
     */
    private val ratingManager = RatingManager()
    override val showTitle = true
    override val showBack = true
    override val isTransparent: Boolean
        get() = false
    override fun requestRating(query: String, callback: () -> Boolean) {
        ratingManager.requestRating("hot", callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayout(R.layout.activity_hot_list, false)
        clCover = findViewById(R.id.cl_cover)
        // createHotList may return null. In that case the let block is skipped, so no list, back
        // handler, cover image or rating prompt is set up.
        val hotListView = ServiceRegistry.firstOf(Navigator::class.java).createHotList(this)
        hotListView?.let {
            // ConstraintSet.connect refers to views by id, so a view without a generated id could
            // not be constrained.
            it.view.id = ViewCompat.generateViewId()
            it.setItemClickListener { query ->
                ServiceRegistry.firstOf(Navigator::class.java).navigate(query, "hot", this)
            }
            val clRoot = findViewById<ConstraintLayout>(R.id.cl_root)
            clRoot?.apply {
                // A MATCH_CONSTRAINT height lets the two vertical connections below set the
                // height, from the bottom of the cover to the bottom of the root.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                )
                addView(it.view, layoutParams)
                val cs = ConstraintSet()
                // clone copies the current constraints of every child of the root, so applyTo
                // keeps them and only adds the two new connections.
                cs.clone(this)
                cs.connect(
                    it.view.id,
                    ConstraintSet.TOP,
                    clCover.id,
                    ConstraintSet.BOTTOM
                )
                cs.connect(
                    it.view.id,
                    ConstraintSet.BOTTOM,
                    this.id,
                    ConstraintSet.BOTTOM
                )
                cs.applyTo(this)
            }

            findViewById<ImageView>(R.id.iv_back)?.setOnClickListener { finish() }

            val iv = findViewById<ImageView>(R.id.iv_cover)
            iv?.let {
                val options = RequestOptions()
                    .placeholder(0)
                    .error(0)
                Glide.with(this@HotListActivity)
                    .load("https://gw.alicdn.com/imgextra/i3/O1CN01LGdQhG1trRbTJO6kG_!!6000000005955-2-tps-1200-600.png")
                    .apply(options)
                    .into(it)
            }
            RatingContract.show(this)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        c_2.b().l(ratingManager)
        ratingManager.callbacks?.clear()
    }

    override fun onRestart() {
        super.onRestart()
        ratingManager.onRestart(this)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
