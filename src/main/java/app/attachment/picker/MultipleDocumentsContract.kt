package app.attachment.picker

import androidx.activity.result.contract.ActivityResultContracts

/**
 * The system document picker with multiple selection (ACTION_OPEN_DOCUMENT,
 * EXTRA_ALLOW_MULTIPLE): the input is the accepted MIME types, the output the chosen URIs (empty
 * when cancelled). Used by the spaces file picker ([FilePickerBehavior]).
 */
class MultipleDocumentsContract : ActivityResultContracts.OpenMultipleDocuments()
