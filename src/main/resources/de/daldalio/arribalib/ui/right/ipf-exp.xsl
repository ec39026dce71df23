<?xml version="1.0" encoding="UTF-8"?>
<!-- EXP print, first IPF stage (contract: see ipf-cvp.xsl): the pain level, the chosen treatment
	with the chosen exercise options and, when local offers are chosen, their text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="al">

	<xsl:import href="ipf-common.xsl"/>

	<xsl:template match="al:result">
		<xsl:variable name="exercise" select="al:data/al:expExercise = 'true'"/>
		<i:heading><i:text key="data"/></i:heading>
		<i:table>
			<i:row>
				<i:cell><i:text key="data.painLevel"/></i:cell>
				<i:cell><i:text key="painLevel.{al:data/al:painLevel}"/></i:cell>
			</i:row>
			<xsl:for-each select="al:data/al:expPainkiller[. = 'true'] | al:data/al:expExercise[. = 'true']">
				<i:row>
					<i:cell><i:text key="treatment"/></i:cell>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
				</i:row>
			</xsl:for-each>
		</i:table>
		<xsl:if test="$exercise">
			<i:heading><i:text key="options"/></i:heading>
			<xsl:for-each select="al:data/*[. = 'true' and not(self::al:expPainkiller or self::al:expExercise
					or self::al:expShowAdditionalAdvantages)]">
				<i:para><i:text key="data.{local-name()}"/></i:para>
			</xsl:for-each>
			<xsl:if test="al:data/al:expLocalOffers = 'true' and /al:consultation/al:print/al:localOffers/al:line">
				<i:heading><i:text key="data.expLocalOffers"/></i:heading>
				<xsl:for-each select="/al:consultation/al:print/al:localOffers/al:line">
					<i:para><xsl:value-of select="."/></i:para>
				</xsl:for-each>
			</xsl:if>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
